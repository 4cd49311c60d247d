/*
 * Holds the SDK's session state in two tiers. Values in static fields last only for the process,
 * while flags and identifiers written through the shared SPUtils instance persist under the
 * "tn_oversea_sdk" preferences name. Five persisted strings go through TNEncrypt.encryptInfo on
 * write and TNEncrypt.decryptInfo on read: last login user, recent bind login user, visitor data,
 * update APK version and update APK path. They must therefore be read back only through their
 * paired getters. reset() returns most in-memory fields to their defaults and leaves every
 * persisted value untouched.
 */
package com.fennotix.sdk.us.core;

import com.fennotix.sdk.framework.common.TUtils;
import com.fennotix.sdk.framework.safe.TNEncrypt;
import com.fennotix.sdk.framework.utils.SPUtils;
import com.fennotix.sdk.us.account.login.UserAccount;

public class SessionStore {

    // ==================== Keys ====================
    private static final String PREFS_NAME = "tn_oversea_sdk";
    /**
     * These strings are the stored preference keys, so changing any of them makes values saved
     * under the old key unreachable.
     */
    private static final String KEY_LAST_LOGIN_USER = "last_login_user";
    private static final String KEY_VISITOR_DATA = "visitor_data";
    private static final String KEY_IS_LOGOUT = "is_logout";
    private static final String KEY_UPDATE_APK_VERSION = "update_apk_version";
    private static final String KEY_UPDATE_APK_PATH = "update_apk_path";
    private static final String KEY_ALREADY_AGREE = "alreay_agree";
    private static final String KEY_SDK_ANDROID_ID = "sdk_android_id";
    private static final String KEY_HAS_ENTER_GAME = "has_enter_game";
    private static final String KEY_RECENT_BIND_LOGIN_USER = "recent_bind_login_user";
    private static final String KEY_FACEBOOK_REQUEST_ID = "facebook_request_id";

    /**
     * The instance is obtained once at class initialization, and every persisted getter and setter
     * below shares it.
     */
    private static final SPUtils prefs = SPUtils.getInstance(PREFS_NAME);

    private static String gameId = null;
    private static String helpUrl = null;
    private static String dinfoKey = null;
    private static String appChannel = null;
    private static String refer = null;
    private static String termsUrl = null;

    private static String privacyUrl = null;
    /**
     * Captured from TUtils when the class is first initialized and changed only by
     * setLanguageCode; reset() does not restore it.
     */
    private static String languageCode = TUtils.getLanguageCode();

    private static String roleId = null;

    private static String roleName = null;

    private static String roleLevel = null;

    private static String serverId = null;

    private static String serverName = null;

    private static String balance = null;

    private static String vip = null;

    private static String partyName = null;

    private static String roleExt = null;

    private static String roleCreateTime = null;

    private static String roleUpTime = null;

    private static String lastRoleName = null;

    private static boolean popupShown = false;

    /**
     * Defaults to 1, and reset() leaves it as it is.
     */
    private static int userType = 1;

    /**
     * reset() puts this back to true, not false.
     */
    private static boolean enableSplash = true;

    /**
     * Held only in memory, and reset() does not clear it.
     */
    private static boolean debugEnabled = false;

    /**
     * The logged-in account is kept in memory only; clearCurrentUser() and reset() both set it to
     * null.
     */
    private static UserAccount currentUser;

    /**
     * Starts empty rather than null, and reset() does not clear it.
     */
    private static String userTypeTip = "";


    // ==================== Facebook ====================

    public static void setFacebookRequestId(String requestId) {
        prefs.put(KEY_FACEBOOK_REQUEST_ID, requestId);
    }

    public static String getFacebookRequestId() {
        // Returns an empty string when no request id has been saved.
        return prefs.getString(KEY_FACEBOOK_REQUEST_ID, "");
    }

    // ==================== 同意协议 ====================

    public static boolean isAlreadyAgreed() {
        // Persisted, so it reads false until setAlreadyAgreed(true) has been stored; the value
        // survives restarts and reset().
        return prefs.getBoolean(KEY_ALREADY_AGREE, false);
    }

    public static void setAlreadyAgreed(boolean agreed) {
        prefs.put(KEY_ALREADY_AGREE, agreed);
    }

    // ==================== 进入游戏 ====================

    public static void setHasEnterGame(boolean hasEnterGame) {
        prefs.put(KEY_HAS_ENTER_GAME, hasEnterGame);
    }

    /**
     * Persisted flag that reads false until it is set; reset() does not touch it.
     */
    public static boolean hasEnterGame() {
        return prefs.getBoolean(KEY_HAS_ENTER_GAME, false);
    }

    // ==================== 登出状态 ====================

    public static boolean isLogout() {
        return prefs.getBoolean(KEY_IS_LOGOUT, false);
    }

    public static void setLogout(boolean logout) {
        SessionStore.prefs.put(KEY_IS_LOGOUT, logout);
    }

    // ==================== 闪屏相关 ====================

    public static boolean isSplashEnabled() {
        return enableSplash;
    }

    public static void setEnableSplash(boolean enable) {
        SessionStore.enableSplash = enable;
    }

    // ==================== 调试模式 ====================

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    // ==================== 角色信息 ====================

    public static String getRoleId() {
        return roleId;
    }

    public static void setRoleId(String roleId) {
        SessionStore.roleId = roleId;
    }

    public static String getRoleName() {
        return roleName;
    }

    public static void setRoleName(String roleName) {
        SessionStore.roleName = roleName;
    }

    public static String getRoleLevel() {
        return roleLevel;
    }

    public static void setRoleLevel(String roleLevel) {
        SessionStore.roleLevel = roleLevel;
    }

    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        SessionStore.serverId = serverId;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String serverName) {
        SessionStore.serverName = serverName;
    }

    public static String getVip() {
        return vip;
    }

    public static void setVip(String vip) {
        SessionStore.vip = vip;
    }

    public static String getPartyName() {
        return partyName;
    }

    public static void setPartyName(String partyName) {
        SessionStore.partyName = partyName;
    }

    public static String getRoleExt() {
        return roleExt;
    }

    public static void setRoleExt(String roleExt) {
        SessionStore.roleExt = roleExt;
    }

    public static String getRoleCreateTime() {
        return roleCreateTime;
    }

    public static void setRoleCreateTime(String roleCreateTime) {
        SessionStore.roleCreateTime = roleCreateTime;
    }

    public static String getRoleUpTime() {
        return roleUpTime;
    }

    public static void setRoleUpTime(String roleUpTime) {
        SessionStore.roleUpTime = roleUpTime;
    }

    public static String getLastRoleName() {
        return lastRoleName;
    }

    public static void setLastRoleName(String lastRoleName) {
        SessionStore.lastRoleName = lastRoleName;
    }

    public static String getBalance() {
        return balance;
    }

    public static void setBalance(String balance) {
        SessionStore.balance = balance;
    }

    /**
     * Memory-only flag that reset() sets back to false.
     */
    public static boolean isPopupShown() {
        return popupShown;
    }

    public static void setPopupShown(boolean popupShown) {
        SessionStore.popupShown = popupShown;
    }

    public static int getUserType() {
        return userType;
    }

    public static void setUserType(int userType) {
        SessionStore.userType = userType;
    }

    public static void setUpdateApkVersion(String version) {
        // Stores the encrypted form, so raw preference reads of this key never see the plain
        // version.
        prefs.put(KEY_UPDATE_APK_VERSION, TNEncrypt.encryptInfo(version));
    }

    public static String getUpdateApkVersion() {
        // Reads without an explicit default and decrypts whatever is stored; the result for a
        // missing key depends on SPUtils and TNEncrypt.
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_VERSION));
    }

    public static void setUpdateApkPath(String path) {
        prefs.put(KEY_UPDATE_APK_PATH, TNEncrypt.encryptInfo(path));
    }

    public static String getUpdateApkPath() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_UPDATE_APK_PATH));
    }

    public static String getRefer() {
        return refer;
    }

    public static void setRefer(String refer) {
        SessionStore.refer = refer;
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static String getLanguageCode() {
        return languageCode;
    }

    public static void setLanguageCode(String code) {
        languageCode = code;
    }

    // ==================== SDK Android ID ====================

    public static String getSdkAndroidId() {
        // Persisted in plain form; returns an empty string when no id has been saved.
        return prefs.getString(KEY_SDK_ANDROID_ID, "");
    }

    public static void setSdkAndroidId(String id) {
        prefs.put(KEY_SDK_ANDROID_ID, id);
    }

    // ==================== 获取当前用户 ====================

    public static UserAccount getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserAccount user) {
        currentUser = user;
    }

    /**
     * Same effect as setCurrentUser(null).
     */
    public static void clearCurrentUser() {
        currentUser = null;
    }

    public static void setUserTypeTip(String tip) {
        userTypeTip = tip;
    }

    public static String getUserTypeTip() {
        return userTypeTip;
    }

    public static void setPrivacyUrl(String privacyUrl) {
        SessionStore.privacyUrl = privacyUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static void setLastLoginUser(String user) {
        // Encrypted before it is stored; read it back only through getLastLoginUser.
        prefs.put(KEY_LAST_LOGIN_USER, TNEncrypt.encryptInfo(user));
    }

    public static String getLastLoginUser() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_LAST_LOGIN_USER));
    }

    public static void setVisitorData(String data) {
        // Visitor data is stored encrypted in the same way as the last login user.
        prefs.put(KEY_VISITOR_DATA, TNEncrypt.encryptInfo(data));
    }

    public static String getVisitorData() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_VISITOR_DATA));
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String gameId) {
        SessionStore.gameId = gameId;
    }

    public static String getDinfoKey() {
        return dinfoKey;
    }

    public static void setDinfoKey(String dinfoKey) {
        SessionStore.dinfoKey = dinfoKey;
    }

    public static String getTermsUrl() {
        return termsUrl;
    }

    public static void setTermsUrl(String termsUrl) {
        SessionStore.termsUrl = termsUrl;
    }

    public static void setRecentBindLoginUser(String user) {
        // Encrypted before it is stored; read it back through getRecentBindLoginUser.
        prefs.put(KEY_RECENT_BIND_LOGIN_USER, TNEncrypt.encryptInfo(user));
    }

    public static String getRecentBindLoginUser() {
        return TNEncrypt.decryptInfo(prefs.getString(KEY_RECENT_BIND_LOGIN_USER));
    }

    public static String getHelpUrl() {
        return helpUrl;
    }

    public static void setHelpUrl(String helpUrl) {
        SessionStore.helpUrl = helpUrl;
    }

    /**
     * Clears the process-level session fields: ids, channel, URLs, role data and the current user.
     * Persisted preferences are left alone, as are languageCode, userType, debugEnabled and
     * userTypeTip.
     */
    public static void reset() {
        gameId = null;
        dinfoKey = null;
        appChannel = null;
        refer = null;
        currentUser = null;
        enableSplash = true;
        roleId = null;
        balance = null;

        termsUrl = null;
        serverId = null;
        serverName = null;
        vip = null;
        partyName = null;
        roleExt = null;
        roleCreateTime = null;
        roleUpTime = null;
        lastRoleName = null;
        roleLevel = null;
        popupShown = false;
        privacyUrl = null;
        helpUrl = null;
        roleName = null;
    }

}
