/*
 * Shared string keys and integer codes for the Unity bridge. They cover map keys for user, game,
 * payment, role-report and result data, callback object names, language codes, and small numbered
 * sets grouped in nested classes. Nothing here has behavior; the values are used as keys or
 * compared elsewhere, so changing one can break any code that still expects the old value.
 */
package com.fennotix.unity;

public class UConstants {
    public static final String USDK_ERR = "USDK inside error.";
    public static final String USDK_VERSION = "1.0.6";


    /**
     * These values must match the cases in LanguageUtil.getLocaleByCode; any other code falls back
     * to English there, and AUTO uses the device locale.
     */
    public class Lang{

        public static final String AUTO = "auto";
        public static final String CH_S = "zh-Hans";
        public static final String CH_T = "zh-Hant";

        public static final String EN = "en";
    }
    public static final String USDK_CODE = "code";
    public static final String USDK_MSG = "msg";

    public static final String USDK_IS_FORCE = "isForce";
    public static final String USDK_TIPS_MSG = "tipsMsg";

    /*error status*/
    public class Status{
        public static final int USDK_ERR = 10000;
        public static final int SERVER_ERR = 10001;
        public static final int HTTP_ERR = 10002;
        public static final int CHANNEL_ERR = 10003;
        public static final int PARSE_ERR = 10004;
        public static final int SDK_ERR = 10005;
        public static final int USER_CANCEL = 10006;


    }
    /*USDK inner messages */
    public static final String USDK_ANDROID_SDK_OBJECT = "UsdkSDKCallBack";

    /**
     * Callback object names are exact strings, so a rename must be matched wherever these names
     * are looked up.
     */
    public static final String USDK_ANDROID_ANTI_INDULGE_OBJECT = "UsdkAntiIndulgeCallBack";
    public static final String USDK_ANDROID_PUSH_OBJECT = "UsdkPushCallback";
    public static final String USDK_ANDROID_OBB_OBJECT = "UsdkObbCallback";
    /*USDK network type*/
    public class TNetType{
        public static final String _4G = "4G";
        public static final String _3G = "3G";
        public static final String _2G = "2G";
        public static final String _WIFI = "wifi";
        public static final String _UNKNOWN = "uknown";
        public static final String _NOTNET = "notNet";
    }

    /**
     * Login kinds are numbered 1 to 4, with AUTO_LOGIN sharing the numbering with the account
     * providers.
     */
    public class DiyLoginType{
        public static final int GUEST = 1;
        public static final int FACEBOOK = 2;
        public static final int GOOGLE = 3;
        public static final int AUTO_LOGIN = 4;

    }

    /**
     * Notice categories are numbered 1 to 4.
     */
    public class NoticeType{
        public static final int LOGIN = 1;
        public static final int GAME = 2;
        public static final int QUESTION = 3;
        public static final int EXT = 4;

    }

    /*
    user info from sdk
    */
    public static final String USER_ID = "uId";
    /**
     * User-field keys use a u prefix and the game and payment keys use sdk and pay, while the
     * submit keys carry no prefix.
     */
    public static final String USER_TOKEN = "uToken";
    public static final String USER_NAME = "uName";
    public static final String USER_IS_VERIFY = "uIsVerify";
    public static final String USER_BIRTH = "uBirth";
    public static final String USER_BIND_ID = "uBindId";
    public static final String USER_BIND_TYPE = "uBindType";
    public static final String USER_FACEBOOK_NAME = "uFacebookName";
    public static final String USER_FACEBOOK_PICTURE = "uFacebookPicture";

    /*
    game info to SDK
    */
    public static final String SDK_PTID = "sdkPtId";
    /**
     * SDK_VERSION is only the name of a key, not a version number; the version string is
     * USDK_VERSION.
     */
    public static final String SDK_GID = "sdkGameId";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String SDK_REFER = "sdkRefer";


    /*
    role info  -- to SDK
    */
    public static final String PAY_SERVER_ID = "payServerId";
    public static final String PAY_SERVER_NAME = "payServerName";
    public static final String PAY_ROLE_ID = "payRoleId";
    public static final String PAY_ROLE_NAME = "payRoleName";
    public static final String PAY_ROLE_BALANCE = "payRoleBalance";
    public static final String PAY_ROLE_VIP = "payRoleVip";
    public static final String PAY_ROLE_LEVEL = "payRoleLevel";

    /**
     * Order-level payment keys are kept separate from the role keys above.
     */
    public static final String PAY_RATE = "payRate";
    public static final String PAY_MONEY = "payMoney";
    public static final String PAY_ORDER_ID = "payOrderId";


    public static final String PAY_ORDER_NAME = "payOrderName";
    public static final String PAY_GOODS_ID = "payGoodsId";
    public static final String PAY_EXT = "payExt";
    public static final String PAY_TEST_EV = "payTestEv";

    /*
    submit data
    */
    public static final String SUBMIT_ACTION = "submitType";
    /**
     * The SUBMIT_ACTION key is named submitType, and the action numbers are in SubmitAction below.
     */
    public static final String SUBMIT_SERVER_ID = "serverId";
    public static final String SUBMIT_SERVER_NAME = "serverName";
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_PARTY_NAME = "partyName";
    public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";
    public static final String SUBMIT_EXT = "ext";
    public static final String SUBMIT_BALANCE = "balance";
    public static final String SUBMIT_CREATE_TIME = "createTime";
    public static final String SUBMIT_UP_TIME = "upTime";
    public static final String SUBMIT_VIP = "vip";

    /**
     * Bind targets are numbered 1 to 4 with ALL as 1. FACEBOOK and GOOGLE reuse the numbers from
     * DiyLoginType but are separate constants.
     */
    public class BindAction{
        public static final int ALL = 1;
        public static final int FACEBOOK = 2;
        public static final int GOOGLE = 3;
        public static final int TWITTER = 4;

    }
    /**
     * Report actions are numbered 1 to 4.
     */
    public class SubmitAction{
        public static final int CREATE = 1;
        public static final int ENTER = 2;
        public static final int UPGRADE = 3;
        public static final int UPDATE = 4;
    }
}
