/*
 * Holds one text string, built via the factory, and hands it back unchanged from toString and
 * getText.
 */
package com.fennotix.sdk.us.result;

public class PushTokenResult {

    private String text;

    public static PushTokenResult of(String text) {
        return new PushTokenResult(text);
    }

    private PushTokenResult(String text) {
        this.text = text;
    }

    /**
     * Yields the raw text, which may be null.
     */
    @Override
    public String toString() {
        return text;
    }

    public String getText() {
        return text;
    }
}
