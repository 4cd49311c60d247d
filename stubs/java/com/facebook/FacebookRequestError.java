// Stand-in for the Facebook SDK (com.facebook.FacebookRequestError): the error of a Graph API response.
package com.facebook;

public final class FacebookRequestError {
    private final int httpStatus;
    private final int errorCode;
    private final String errorType;
    private final String errorMessage;

    public FacebookRequestError(int httpStatus, int errorCode, String errorType, String errorMessage) {
        this.httpStatus = httpStatus;
        this.errorCode = errorCode;
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // The Facebook SDK's toString lists the fields in braces instead.
        return "graph error " + errorCode + " (" + errorType + ", http " + httpStatus + "): " + errorMessage;
    }
}
