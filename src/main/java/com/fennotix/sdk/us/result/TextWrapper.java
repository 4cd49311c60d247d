package com.fennotix.sdk.us.result;

public class TextWrapper {

    private String text;

    public static TextWrapper of(String text) {
        return new TextWrapper(text);
    }

    private TextWrapper(String text) {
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
