// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: what every request carries, the app's credentials.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public abstract class Request {

    private final String clientId;
    private final String clientKey;
    private final String clientKeyArgument;

    protected Request(Builder<?, ?> builder) {
        clientId = builder.clientId;
        clientKey = builder.clientKey;
        clientKeyArgument = builder.clientKeyArgument;
    }

    /**
     * The responseType its reply is reported with: 1 authorize, 2 token, 3 refresh token,
     * 4 openId, 5 user info.
     */
    public abstract int getResponseType();

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B, R>, R extends Request> {
        private String clientId;
        private String clientKey;
        private String clientKeyArgument;

        public B setClientId(String clientId) {
            this.clientId = clientId;
            return (B) this;
        }

        public B setClientKey(String clientKey) {
            this.clientKey = clientKey;
            return (B) this;
        }

        public B setClientKeyArgument(String clientKeyArgument) {
            this.clientKeyArgument = clientKeyArgument;
            return (B) this;
        }

        public abstract R build(Context context);
    }
}
