/*
 * Describes one role report and flattens it into an unprefixed string map. SubmitBuilder fills one
 * instance. missing() decides the required fields, and which ones depend on submitType. checkParam
 * passes only when missing() is empty. debugParam adds warnings about serverName and the
 * timestamps and shows them only when debug is on; otherwise it goes straight to the callback.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * One role report (create, enter, level up, rename); built with {@link SubmitBuilder}.
 */
public class TNSubmitInfo {

    /**
     * These are the only accepted submitType values. Any other value, null included, fails
     * missing(), because contains finds no match.
     */
    private static final String[] SUBMIT_TYPES = {"roleCreate", "roleEnter", "roleUpgrade", "roleUpdate"};

    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int balance;
    private int vip;
    private String partyName;
    /**
     * debugParam expects this to be positive when submitType is roleCreate.
     */
    private long createTime;
    /**
     * debugParam expects this to be positive when submitType is roleUpgrade.
     */
    private long upTime;
    /**
     * This is required only when submitType is roleUpdate.
     */
    private String lastRoleName;
    private String ext;
    private String submitType;

    private TNSubmitInfo() {
    }

    /** Keys as the us side reads them (SdkVersion / UConstants). */
    public HashMap<String, String> toHash() {
        // Every key is written; null strings become "", and unset numbers become "0".
        HashMap<String, String> hash = new HashMap<>();
        hash.put("roleId", text(roleId));
        hash.put("roleName", text(roleName));
        hash.put("roleLevel", String.valueOf(roleLevel));
        hash.put("serverId", text(serverId));
        hash.put("serverName", text(serverName));
        hash.put("balance", String.valueOf(balance));
        hash.put("vip", String.valueOf(vip));
        hash.put("partyName", text(partyName));
        hash.put("createTime", String.valueOf(createTime));
        hash.put("upTime", String.valueOf(upTime));
        hash.put("lastRoleName", text(lastRoleName));
        hash.put("ext", text(ext));
        hash.put("submitType", text(submitType));
        return hash;
    }

    /** The fields the role request needs for this submit type. */
    public boolean checkParam() {
        // The result depends on the type: for example, an empty lastRoleName fails a roleUpdate
        // but not a roleEnter.
        return missing().isEmpty();
    }

    /** In debug mode shows what is missing or doubtful and lets the developer go on; else goes on at once. */
    public void debugParam(Activity activity, TNConfirmDialog.ConfirmCallback callback) {
        // Warnings follow the required-field lines. For example, roleCreate with createTime 0 and
        // no serverName adds "serverName is empty\ncreateTime is not set\n".
        StringBuilder problems = new StringBuilder(missing());
        if (TextUtils.isEmpty(serverName)) problems.append("serverName is empty\n");
        if ("roleCreate".equals(submitType) && createTime <= 0) problems.append("createTime is not set\n");
        if ("roleUpgrade".equals(submitType) && upTime <= 0) problems.append("upTime is not set\n");
        // Like TNPayInfo, this never blocks: with debug off, the callback runs even if required
        // fields are missing.
        if (problems.length() == 0 || !TNApp.getApiConfig().isDebug()) {
            callback.onConfirm();
            return;
        }
        TNViewUtils.showConfirmDialog(activity, "sdkSubmitInfo param check:\n" + problems, true, callback);
    }

    private String missing() {
        StringBuilder missing = new StringBuilder();
        // The message lists all four types, as "submitType is not one of [roleCreate, roleEnter,
        // roleUpgrade, roleUpdate]".
        if (!Arrays.asList(SUBMIT_TYPES).contains(submitType)) missing.append("submitType is not one of " + Arrays.toString(SUBMIT_TYPES) + "\n");
        if (TextUtils.isEmpty(roleId)) missing.append("roleId is empty\n");
        if (TextUtils.isEmpty(roleName)) missing.append("roleName is empty\n");
        if (TextUtils.isEmpty(serverId)) missing.append("serverId is empty\n");
        if ("roleUpdate".equals(submitType) && TextUtils.isEmpty(lastRoleName)) missing.append("lastRoleName is empty\n");
        return missing.toString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static class SubmitBuilder {

        /**
         * build() hands out this one instance, so later setter calls on the builder change it.
         */
        private final TNSubmitInfo info = new TNSubmitInfo();

        public SubmitBuilder submitRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public SubmitBuilder submitRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public SubmitBuilder submitRoleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public SubmitBuilder submitServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public SubmitBuilder submitServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public SubmitBuilder submitBalance(int balance) {
            info.balance = balance;
            return this;
        }

        public SubmitBuilder submitVip(int vip) {
            info.vip = vip;
            return this;
        }

        public SubmitBuilder submitParty(String partyName) {
            info.partyName = partyName;
            return this;
        }

        public SubmitBuilder submitTimeCreate(long createTime) {
            info.createTime = createTime;
            return this;
        }

        public SubmitBuilder submitTimeUp(long upTime) {
            info.upTime = upTime;
            return this;
        }

        public SubmitBuilder submitLastRoleName(String lastRoleName) {
            info.lastRoleName = lastRoleName;
            return this;
        }

        public SubmitBuilder submitExt(String ext) {
            info.ext = ext;
            return this;
        }

        public SubmitBuilder submitType(String submitType) {
            info.submitType = submitType;
            return this;
        }

        public TNSubmitInfo build() {
            return info;
        }
    }
}
