// Stand-in for the Facebook SDK (com.facebook.share.model.GameRequestContent): a game request's message and data.
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;
    private final String data;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
        this.data = builder.data;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public static final class Builder {
        private String message;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
