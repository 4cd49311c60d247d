/*
 * Entry point for login, account switching and third-party account binding; each call is handed to
 * a login manager or bind helper built in the constructor with the same Context. Binding progress
 * lives in the static bindState. bindAccount sets it to STATE_BINDING, BindAccountDialog checks it
 * before acting on sign-in results, and the helper and onLogout set it back to STATE_IDLE.
 * onLogout is delivered through the bus. It releases the login manager, closes any bind dialog and
 * leaves both fields null.
 */
package com.fennotix.sdk.us.account.login;

import android.app.Activity;
import android.content.Context;

import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.us.internal.activity.EmptyHolder;
import com.fennotix.sdk.us.account.login.bind.BindAccountHelper;
import com.fennotix.sdk.us.account.dialog.AccountLoginManager;
import com.fennotix.sdk.us.retry.RetryLauncher;
import com.fennotix.sdk.us.core.social.google.GoogleSignInManager;

/**
 * 账户关联管理器
 */
public class AccountBindManager {

    /**
     * Bind type codes sent with bind requests and kept on UserAccount. UserAccount.parseTokenJson
     * turns server types "0" and "6", or a missing type, into BIND_TYPE_FOUR.
     */
    public static final String GOOGLE_BIND_TYPE = "1";
    public static final String FACEBOOK_BIND_TYPE = "2";
    public static final String BIND_TYPE_THREE = "3";
    public static final String BIND_TYPE_FOUR = "4";
    /**
     * 设置关联状态，分别有无操作状态，关联google状态，关联facebook状态，关联中
     */
    public static int bindState = 0;
    public static final int STATE_GOOGLE_PENDING = 0x01;
    public static final int STATE_FACEBOOK_PENDING = 0x02;
    public static final int STATE_BINDING = 0x03;
    public static final int STATE_IDLE = 0x00;

    /**
     * JSON keys for third-party profile payloads. BindAccountDialog writes the same names as
     * literals, so renaming one here means changing it there too.
     */
    public static final String GOOGLE_NAME_KEY = "googleName";
    public static final String DISPLAY_NAME_KEY = "displayName";
    public static final String TOKEN_STRING_KEY = "tokenString";
    public static final String USER_ID_KEY = "userID";
    public static final String APPID_KEY = "appid";
    public static final String REFRESH_DATE_KEY = "refreshDate";
    public static final String EXPIRATION_DATE_KEY = "expirationDate";
    public static final String PLAYER_ID_KEY = "playerID";

    private Context context;
    private AccountLoginManager loginManager;
    private BindAccountHelper bindHelper;

    public AccountBindManager(Context c){
        context = c;
        loginManager = new AccountLoginManager(c);
        bindHelper = new BindAccountHelper(c);
    }

    public void login(Activity a){
        RetryLauncher.launch(120);//login
        loginManager.startLogin(a);
    }

    public void switchAccount(Activity a){
        RetryLauncher.launch(120);//switch account
        loginManager.start(a);
    }

    public void bindAccount(Activity a,String bindType){
        // Set before the dialog opens so that sign-in results arriving while it is up pass the
        // dialog's STATE_BINDING check.
        bindState = STATE_BINDING;
        bindHelper.show(a);
    }

    @BusReceiver
    public void onLogout(EmptyHolder holder){
        if (null != loginManager){
            loginManager.release();
        }
        loginManager = null;

        if (null != bindHelper){
            bindHelper.dismissDialog();
        }
        bindHelper = null;
        bindState = STATE_IDLE;

        // Unregisters the Google sign-in singleton from the bus so it stops receiving events after
        // logout.
        if (GoogleSignInManager.getInstance() != null){
            Bus.getDefault().unregister(GoogleSignInManager.getInstance());
        }
    }
}
