/*
 * Wraps the Facebook SDK in one process-wide instance. initialize starts the SDK if needed,
 * registers the instance on the Bus and creates the CallbackManager that login, share and game
 * request dialogs all report through. Activity results arrive as Bus events and are forwarded to
 * that CallbackManager, which is what makes those callbacks fire. A successful login leads to
 * fetchProfile, whose Graph request ends in a SocialEvent. logout revokes permissions with a
 * DELETE. Outcomes are posted as SocialEvent or ShareResult on the Bus, never returned. initialize
 * must run before login, sharing or game requests.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fennotix.sdk.framework.xbus.Bus;
import com.fennotix.sdk.framework.xbus.annotation.BusReceiver;
import com.fennotix.sdk.us.core.TinySdkImpl;
import com.fennotix.sdk.us.result.ShareResult;
import com.fennotix.sdk.us.internal.activity.ActivityDestroyed;
import com.fennotix.sdk.us.internal.activity.ActivityResult;

import java.util.Arrays;

public class FacebookManager {
  private static final String SUCCESS_KEY = "success";
  private static final String PERMISSIONS_PATH = "me/permissions";
  private static FacebookManager instance;
  /**
   * The read permissions requested on every login.
   */
  private static final String[] PERMISSIONS = new String[] {
      "public_profile", "user_friends", "email"
  };
  private ProfileTracker profileTracker;
  private CallbackManager callbackManager;
  private AccessTokenTracker accessTokenTracker;

  private FacebookManager() {
  } //singleton

  /**
   * The fast path reads without a lock. createInstance checks again while holding the class lock,
   * so callers racing on the first call still end up with one shared instance.
   */
  public static FacebookManager getInstance() {
    if (instance == null) {
      return createInstance();
    }
    return instance;
  }

  private static FacebookManager createInstance() {
    synchronized (FacebookManager.class) {
      if (instance == null) {
        instance = new FacebookManager();
      }
    }
    return instance;
  }

  /**
   * Returns silently when there is no current profile or token, so no event is posted yet.
   * ProfileChangeTracker calls this again once the profile changes.
   */
  final void fetchProfile() {
    Profile profile = Profile.getCurrentProfile();
    final AccessToken accessToken = AccessToken.getCurrentAccessToken();
    if (profile == null || accessToken == null) {
      return;
    }
    Bundle args = new Bundle();
    // Only the 100x100 picture is requested from "me". The name fields come from the local Profile
    // instead.
    String fields = "picture.height(100).width(100)";
    args.putString("fields", fields);
    GraphRequest request =
        new GraphRequest(AccessToken.getCurrentAccessToken(), "me", args, HttpMethod.GET,
            new ProfileRequestCallback(this, accessToken, profile));
    request.executeAsync();
  }

  /**
   * Returns an empty string instead of failing when the SDK has not been initialized.
   */
  public String getAppId() {
    if (FacebookSdk.isInitialized()) {
      return FacebookSdk.getApplicationId();
    } else {
      return "";
    }
  }

  public boolean isLoggedIn() {
    AccessToken accessToken = AccessToken.getCurrentAccessToken();
    // Counts as logged in only when a token exists and it holds at least one granted permission.
    return !(accessToken == null || accessToken.getPermissions().isEmpty());
  }

  public void initialize(Context context) {
    if (!FacebookSdk.isInitialized()) {
      FacebookSdk.sdkInitialize(context);
    }
    // Registers the singleton so that onDestroyEvent and onActivityResultEvent receive Bus events.
    // Each call to initialize creates a fresh CallbackManager and tracker.
    Bus.getDefault().register(instance);

    callbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));

    profileTracker = new ProfileChangeTracker(this);
  }

  public void showGameRequest(String gameRequestMsg, String gameRequestData) {
    // GameRequestCallback ignores every outcome, so callers get no Bus event from a game request.
    GameRequestDialog requestDialog = new GameRequestDialog(TinySdkImpl.getCurrentActivity());
    requestDialog.registerCallback(callbackManager, new GameRequestCallback(this));
    requestDialog.show(
        new GameRequestContent.Builder().setMessage(gameRequestMsg).setData(gameRequestData)
            .build());
  }

  public void sharePhoto(Activity activity, String path) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // RGB_565 uses 2 bytes per pixel instead of the default 4, halving the bitmap's memory. Any
      // exception raised while decoding or building the content is posted as code 10005.
      options.inPreferredConfig = Bitmap.Config.RGB_565;
      Bitmap image = BitmapFactory.decodeFile(path, options);
      SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
      SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
      ShareDialog shareDialog = new ShareDialog(activity);
      shareDialog.registerCallback(callbackManager, new ShareCallback(this));
      // The content is built before this check. When the dialog cannot show photos, code 10005 is
      // posted instead.
      if (ShareDialog.canShow(SharePhotoContent.class)) {
        shareDialog.show(content);
      } else {
        Bus.getDefault().post(ShareResult.ofCode(10005, "share dialog can't show photo."));
      }
    } catch (Exception e) {
      e.printStackTrace();
      Bus.getDefault().post(ShareResult.ofCode(10005, "exception." + e.toString()));
    }
  }

  public void login(Activity activity) {
    if (FacebookSdk.isInitialized()) {
      if (callbackManager != null) {
        // Logging out first forces a new login flow with PERMISSIONS rather than reusing the
        // existing token.
        LoginManager.getInstance().logOut();
        final LoginManager loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(activity, Arrays.asList(PERMISSIONS));
      } else {
        Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_ERROR,
            "Facebook CallbackManager is null"));
      }
    } else {
      Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_ERROR,
          "Facebook sdk is not initial"));
    }
  }

  public void logout() {
    // When not logged in, TYPE_PERMISSION_OK is posted at once, so the caller receives the same
    // event as after a real revoke.
    if (isLoggedIn()) {
      GraphRequest request =
          new GraphRequest(AccessToken.getCurrentAccessToken(), PERMISSIONS_PATH,
              new Bundle(), HttpMethod.DELETE, new RevokePermissionsCallback(this));
      request.executeAsync();
    } else {
      //already logout
      Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_PERMISSION_OK));
    }
  }

  @BusReceiver
  public void onDestroyEvent(ActivityDestroyed event) {
    // Any ActivityDestroyed event stops tracking and unregisters. After that, activity results no
    // longer reach callbackManager until initialize runs again.
    if (profileTracker != null) {
      profileTracker.stopTracking();
    }
    Bus.getDefault().unregister(instance);
  }

  //onActivityResult
  @BusReceiver
  public void onActivityResultEvent(ActivityResult event) {
    // The forward is needed for LoginCallback, ShareCallback and GameRequestCallback to fire,
    // since all of them are registered on this manager.
    if (callbackManager != null) {
      callbackManager.onActivityResult(event.getRequestCode(), event.getResultCode(),
          event.getData());
    }
  }
}
