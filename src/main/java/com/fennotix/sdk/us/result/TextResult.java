package com.fennotix.sdk.us.result;

public class TextResult {

    private String text;

    public static TextResult of(String text) {
        return new TextResult(text);
    }

    private TextResult(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    public String getText() {
        return text;
    }
}
