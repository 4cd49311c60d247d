/*
 * Wraps one text string, made through the static factory, and returns it unchanged from toString
 * and getText.
 */
package com.fennotix.sdk.us.result;

public class TextHolder {

    private String text;

    public static TextHolder of(String text) {
        return new TextHolder(text);
    }

    private TextHolder(String text) {
        this.text = text;
    }

    /**
     * Returns the stored text as is, even null.
     */
    @Override
    public String toString() {
        return text;
    }

    public String getText() {
        return text;
    }
}
