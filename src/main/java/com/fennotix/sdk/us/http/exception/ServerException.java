package com.fennotix.sdk.us.http.exception;

/**
 * Reply code 2: the server could not serve the request; the body is the reply's data as JSON text ({"type":1} asks
 * the player to log in again, any other type offers a retry).
 */
public class ServerException extends Exception {

    private final String body;

    public ServerException(String errorMessage, String body) {
        super(errorMessage);
        this.body = body;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getBody() {
        return body;
    }
}
