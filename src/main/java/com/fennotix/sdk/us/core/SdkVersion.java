/*
 * Holds SDK-wide constants: the version name and SDK type, string keys for role, submit, payment
 * and bind data, the device OS release, and numeric codes grouped into nested classes. The
 * handlers pass ErrorCode values to RetryLauncher, and the exit dialog listeners post ExitCode
 * values.
 */
package com.fennotix.sdk.us.core;

import android.os.Build;

public class SdkVersion {

    public static final String VERSION_NAME = "2.0.1";

    /**
     * String constants, not numbers, so they can go directly into string-keyed parameter maps.
     */
    public static final String SDK_TYPE = "1";
    public static final String H5_SDK_NAME = "tiny_sdk_user_h5";

    /**
     * Role and server keys; submitType presumably takes one of the roleEnter, roleCreate,
     * roleUpgrade or roleUpdate values below.
     */
    public static final String ROLE_ID = "roleId";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_LEVEL = "roleLevel";
    public static final String SERVER_ID = "serverId";
    public static final String BALANCE = "balance";
    public static final String SERVER_NAME = "serverName";
    public static final String VIP = "vip";
    public static final String PARTY_NAME = "partyName";
    public static final String SUBMIT_TYPE = "submitType";
    public static final String CREATE_TIME = "createTime";
    public static final String EXT = "ext";
    public static final String UP_TIME = "upTime";

    public static final String LAST_ROLE_NAME = "lastRoleName";

    public static final String ROLE_ENTER = "roleEnter";
    public static final String ROLE_CREATE = "roleCreate";
    public static final String ROLE_UPGRADE = "roleUpgrade";
    public static final String ROLE_UPDATE = "roleUpdate";

    /**
     * Payment field keys; the payM-prefixed names are separate keys from the plain pay keys, not
     * aliases.
     */
    public static final String PAY_MONEY = "payMoney";
    public static final String PAY_GOODS_ID = "payGoodsId";
    public static final String PAY_ORDER_ID = "payOrderId";
    public static final String PAY_ORDER_NAME = "payOrderName";
    public static final String PAY_ROLE_ID = "payRoleId";
    public static final String PAY_ROLE_NAME = "payRoleName";
    public static final String PAY_ROLE_LEVEL = "payRoleLevel";
    public static final String PAY_M_ORDER_ID = "payMOrderId";
    public static final String PAY_SERVER_NAME = "payServerName";
    public static final String PAY_M_DATA = "payMData";
    public static final String PAY_M_MONEY = "payMMoney";
    /**
     * Bind keys for the individual social providers, plus bind_all.
     */
    public static final String BIND_GOOGLE_PLAY = "bind_googlePlay";
    public static final String BIND_ALL = "bind_all";
    public static final String BIND_FACEBOOK = "bind_facebook";
    public static final String BIND_TWITTER = "bind_twitter";
    public static final String PAY_SERVER_ID = "payServerId";
    public static final String PAY_RATE = "payRate";
    public static final String PAY_EXT = "payExt";



    /**
     * Read once, when the class is initialized, from the device's Build.VERSION.RELEASE.
     */
    public static final String OS_RELEASE = Build.VERSION.RELEASE;

    /**
     * The nested groups act only as namespaces; their members are compile-time constants, so they
     * can be read statically even though the classes are not static.
     */
    public class StateType {

        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int STATE_4 = 4;
    }

    public class ModeType {

        public static final int MODE_1 = 1;
        public static final int MODE_2 = 2;
    }

    /**
     * 111 and 112 go to RetryLauncher on init success and failure; 126 and 127 go to it on login
     * and switch success and failure.
     */
    public class ErrorCode {

        public static final int CODE_110 = 110;
        public static final int CODE_111 = 111;
        public static final int CODE_112 = 112;
        public static final int CODE_120 = 120;
        public static final int CODE_121 = 121;
        public static final int CODE_122 = 122;
        public static final int CODE_123 = 123;
        public static final int CODE_124 = 124;
        public static final int CODE_125 = 125;
        public static final int CODE_126 = 126;
        public static final int CODE_127 = 127;
        public static final int CODE_12511 = 12511;
        public static final int CODE_12512 = 12512;
        public static final int CODE_1251 = 1251;
        public static final int CODE_1252 = 1252;
        public static final int CODE_12521 = 12521;
        public static final int CODE_12522 = 12522;
        public static final int CODE_1241 = 1241;
        public static final int CODE_1242 = 1242;

        public static final int CODE_130 = 130;
    }

    /**
     * 10006 is posted with "user cancel." when the exit dialog is cancelled.
     */
    public class ExitCode {

        public static final int CODE_10001 = 10001;
        public static final int CODE_10002 = 10002;
        public static final int CODE_10003 = 10003;
        public static final int CODE_10004 = 10004;
        public static final int CODE_10005 = 10005;
        public static final int CODE_10006 = 10006;
    }
}
