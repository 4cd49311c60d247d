/*
 * Wraps a single text string made through the static factory, and returns it unchanged from both
 * toString and getText.
 */
package com.fennotix.sdk.us.result;

public class ProductDetailResult {

    private String text;

    public static ProductDetailResult of(String text) {
        return new ProductDetailResult(text);
    }

    private ProductDetailResult(String text) {
        this.text = text;
    }

    /**
     * Returns the stored text as is, including null.
     */
    @Override
    public String toString() {
        return text;
    }

    public String getText() {
        return text;
    }
}
