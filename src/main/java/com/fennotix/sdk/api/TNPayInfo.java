/*
 * Describes one purchase and turns it into a flat string map for the SDK. PayBuilder fills a
 * single instance field by field. checkParam tests only the hard requirements, while debugParam
 * adds soft warnings and shows them in a confirm dialog when the config's debug switch is on.
 * missing() is the shared source of the required-field messages.
 */
package com.fennotix.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.fennotix.sdk.framework.view.common.TNConfirmDialog;
import com.fennotix.sdk.framework.view.common.TNViewUtils;

import java.util.HashMap;

/**
 * One purchase as the game describes it; built with {@link PayBuilder}.
 */
public class TNPayInfo {

    /**
     * missing() rejects 0 and negatives, so leaving payGoodsId unset (0) counts as "not set".
     */
    private int goodsId;
    private String orderId;
    /**
     * toHash writes it with String.valueOf, e.g. 6f gives "6.0" and 0.99f gives "0.99".
     */
    private float money;
    private String orderName;
    private String ext;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private int roleVip;
    private int roleBalance;
    private boolean testEv;

    private TNPayInfo() {
    }

    /** Keys as the us side reads them (SdkVersion / UConstants). */
    public HashMap<String, String> toHash() {
        // All thirteen keys are always present: null strings become "" through text(), and unset
        // numbers become "0" or "false", so the map cannot tell an unset field from an empty one.
        HashMap<String, String> hash = new HashMap<>();
        hash.put("payGoodsId", String.valueOf(goodsId));
        hash.put("payOrderId", text(orderId));
        hash.put("payMoney", String.valueOf(money));
        hash.put("payOrderName", text(orderName));
        hash.put("payExt", text(ext));
        hash.put("payRoleId", text(roleId));
        hash.put("payRoleName", text(roleName));
        hash.put("payRoleLevel", String.valueOf(roleLevel));
        hash.put("payServerId", text(serverId));
        hash.put("payServerName", text(serverName));
        hash.put("payRoleVip", String.valueOf(roleVip));
        hash.put("payRoleBalance", String.valueOf(roleBalance));
        hash.put("payTestEv", String.valueOf(testEv));
        return hash;
    }

    /** The fields the order requests need. */
    public boolean checkParam() {
        // Money, orderName and serverName are not required here; only debugParam flags them.
        return missing().isEmpty();
    }

    /** In debug mode shows what is missing or doubtful and lets the developer go on; else goes on at once. */
    public void debugParam(Activity activity, TNConfirmDialog.ConfirmCallback callback) {
        // Required-field lines come first, then the warnings. For example, goodsId 0 with money 0
        // gives "payGoodsId is not set\npayMoney is not positive\n".
        StringBuilder problems = new StringBuilder(missing());
        if (money <= 0) problems.append("payMoney is not positive\n");
        if (TextUtils.isEmpty(orderName)) problems.append("payOrderName is empty\n");
        if (TextUtils.isEmpty(serverName)) problems.append("payServerName is empty\n");
        // This never blocks: with debug off, the callback runs even when required fields are
        // missing, and only checkParam reports them.
        if (problems.length() == 0 || !TNApp.getApiConfig().isDebug()) {
            callback.onConfirm();
            return;
        }
        TNViewUtils.showConfirmDialog(activity, "sdkPay param check:\n" + problems, true, callback);
    }

    /**
     * Each gap adds one line ending in a newline; an empty result means goodsId, orderId, roleId,
     * roleName and serverId are all set.
     */
    private String missing() {
        StringBuilder missing = new StringBuilder();
        if (goodsId <= 0) missing.append("payGoodsId is not set\n");
        if (TextUtils.isEmpty(orderId)) missing.append("payOrderId is empty\n");
        if (TextUtils.isEmpty(roleId)) missing.append("payRoleId is empty\n");
        if (TextUtils.isEmpty(roleName)) missing.append("payRoleName is empty\n");
        if (TextUtils.isEmpty(serverId)) missing.append("payServerId is empty\n");
        return missing.toString();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public static class PayBuilder {

        /**
         * build() returns this same object, so setters called after build() change an info already
         * handed out.
         */
        private final TNPayInfo info = new TNPayInfo();

        public PayBuilder payGoodsId(int goodsId) {
            info.goodsId = goodsId;
            return this;
        }

        public PayBuilder payOrderId(String orderId) {
            info.orderId = orderId;
            return this;
        }

        public PayBuilder payMoney(float money) {
            info.money = money;
            return this;
        }

        public PayBuilder payOrderName(String orderName) {
            info.orderName = orderName;
            return this;
        }

        public PayBuilder payExt(String ext) {
            info.ext = ext;
            return this;
        }

        public PayBuilder payRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public PayBuilder payRoleName(String roleName) {
            info.roleName = roleName;
            return this;
        }

        public PayBuilder payRoleLevel(int roleLevel) {
            info.roleLevel = roleLevel;
            return this;
        }

        public PayBuilder payServerId(String serverId) {
            info.serverId = serverId;
            return this;
        }

        public PayBuilder payServerName(String serverName) {
            info.serverName = serverName;
            return this;
        }

        public PayBuilder payRoleVip(int roleVip) {
            info.roleVip = roleVip;
            return this;
        }

        public PayBuilder payRoleBalance(int roleBalance) {
            info.roleBalance = roleBalance;
            return this;
        }

        public PayBuilder payTestEv(boolean testEv) {
            info.testEv = testEv;
            return this;
        }

        public TNPayInfo build() {
            return info;
        }
    }
}
