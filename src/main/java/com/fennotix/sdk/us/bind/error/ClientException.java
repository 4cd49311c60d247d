package com.fennotix.sdk.us.bind.error;

/**
 * The server refused the request (reply code 1); the message is meant for the player.
 */
public class ClientException extends Exception {

    public ClientException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }

    public String getErrorMsg() {
        return getMessage();
    }
}
