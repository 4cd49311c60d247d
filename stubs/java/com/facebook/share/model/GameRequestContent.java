// Stand-in for the Facebook SDK (com.facebook.share.model.GameRequestContent): a game request's message.
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;

    private GameRequestContent(Builder builder) {
        this.message = builder.message;
    }

    public String getMessage() {
        return message;
    }

    public static final class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Drops data in this stub, unlike the Facebook SDK, which keeps it.
         */
        public Builder setData(String data) {
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
