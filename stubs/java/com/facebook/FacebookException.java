// Stand-in for the Facebook SDK (com.facebook.FacebookException): the error a login, share or request ends with.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
