/*
 * Handles the answer to the DELETE on me/permissions. A Graph error, or a body without a boolean
 * "success", posts TYPE_PERMISSION_ERROR with the error text. A true "success" posts
 * TYPE_PERMISSION_OK.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fennotix.sdk.framework.xbus.Bus;

import org.json.JSONException;

class RevokePermissionsCallback implements GraphRequest.Callback {
  final FacebookManager manager;

  RevokePermissionsCallback(FacebookManager manager) {
    this.manager = manager;
  }

  @Override public void onCompleted(GraphResponse response) {
    try {
      if (response.getError() != null) {
        Bus.getDefault()
            .post(new SocialEvent(SocialEvent.TYPE_PERMISSION_ERROR, response.getError().toString()));
      } else {
        boolean success = response.getJSONObject()
            .getBoolean("success");
        // When "success" is false, nothing at all is posted.
        if (success) {
          Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_PERMISSION_OK));
        }
      }
    } catch (JSONException e) {
      Bus.getDefault().post(new SocialEvent(SocialEvent.TYPE_PERMISSION_ERROR, e.toString()));
    }
  }
}
