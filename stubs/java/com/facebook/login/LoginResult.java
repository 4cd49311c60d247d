// Stand-in for the Facebook SDK (com.facebook.login.LoginResult): what a successful login hands its callback.
package com.facebook.login;

public class LoginResult {
}
