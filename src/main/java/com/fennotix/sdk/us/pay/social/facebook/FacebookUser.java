/*
 * Holds a Facebook access token's data and the user's profile fields as read-only strings plus a
 * link Uri, and prints them as JSON. The instance can only be filled through the nested Builder.
 * Its setters and build are package-private, so only classes in this package create users;
 * ProfileRequestCallback does so after login. The date fields are whatever strings the builder was
 * given; ProfileRequestCallback supplies Date.toString output.
 */
package com.fennotix.sdk.us.pay.social.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookUser {
  private String token;
  private String expiresDate;
  private String refreshDate;
  private String firstName;
  private String middleName;
  private String lastName;
  private String userId;
  private String name;
  private String pictureUrl;
  private Uri linkUri;

  public String getExpiresDate() {
    return expiresDate;
  }

  public String getLastName() {
    return lastName;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getUserId() {
    return userId;
  }

  public Uri getLinkUri() {
    return linkUri;
  }

  public String getMiddleName() {
    return middleName;
  }

  public String getName() {
    return name;
  }

  public String getPictureUrl() {
    return pictureUrl;
  }

  public String getRefreshDate() {
    return refreshDate;
  }

  public String getToken() {
    return token;
  }

  /**
   * Every field starts as null. build copies all ten values into a new FacebookUser, so the same
   * Builder can be reused without affecting users already built.
   */
  public static class Builder {
    private String token = null;
    private String expiresDate = null;
    private String refreshDate = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private String pictureUrl = null;
    private Uri linkUri = null;
    private String userId = null;
    private String name = null;

    public Builder() { }

    Builder setToken(String token) {
      this.token = token;
      return this;
    }

    Builder setExpiresDate(String expiresDate) {
      this.expiresDate = expiresDate;
      return this;
    }

    Builder setLastName(String lastName) {
      this.lastName = lastName;
      return this;
    }

    Builder setFirstName(String firstName) {
      this.firstName = firstName;
      return this;
    }

    Builder setMiddleName(String middleName) {
      this.middleName = middleName;
      return this;
    }

    Builder setName(String name) {
      this.name = name;
      return this;
    }

    Builder setPictureUrl(String pictureUrl) {
      this.pictureUrl = pictureUrl;
      return this;
    }

    Builder setUserId(String userId) {
      this.userId = userId;
      return this;
    }

    Builder setRefreshDate(String refreshDate) {
      this.refreshDate = refreshDate;
      return this;
    }

    Builder setLinkUri(Uri linkUri) {
      this.linkUri = linkUri;
      return this;
    }

    FacebookUser build() {
      FacebookUser facebookUser = new FacebookUser();
      facebookUser.token = this.token;
      facebookUser.userId = this.userId;
      facebookUser.firstName = this.firstName;
      facebookUser.lastName = this.lastName;
      facebookUser.middleName = this.middleName;
      facebookUser.name = this.name;
      facebookUser.linkUri = this.linkUri;
      facebookUser.expiresDate = this.expiresDate;
      facebookUser.refreshDate = this.refreshDate;
      facebookUser.pictureUrl = this.pictureUrl;
      return facebookUser;
    }
  }

  /**
   * org.json drops a key whose value is null, so unset fields do not appear in the output. linkUri
   * is written in its string form. The output includes the raw access token under "accessToken".
   * If a JSONException occurs, the default Object.toString is returned instead.
   */
  @Override public String toString() {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("accessToken", token);
      jsonObject.put("userId", userId);
      jsonObject.put("firstName", firstName);
      jsonObject.put("lastName", lastName);
      jsonObject.put("middleName", middleName);
      jsonObject.put("name", name);
      jsonObject.put("linkUri", linkUri);
      jsonObject.put("refreshDate", refreshDate);
      jsonObject.put("expiresDate", expiresDate);
      jsonObject.put("pictureUrl", pictureUrl);
      return jsonObject.toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return super.toString();
  }
}
