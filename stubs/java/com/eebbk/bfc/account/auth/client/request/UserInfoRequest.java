// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: calls a user-info interface (requestUri) with an access token.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public class UserInfoRequest extends Request {

    private final String accessToken;
    private final String requestUri;

    private UserInfoRequest(Builder builder) {
        super(builder);
        accessToken = builder.accessToken;
        requestUri = builder.requestUri;
    }

    @Override
    public int getResponseType() {
        return 5;
    }

    public static class Builder extends Request.Builder<Builder, UserInfoRequest> {
        private String accessToken;
        private String requestUri;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setRequestUri(String requestUri) {
            this.requestUri = requestUri;
            return this;
        }

        @Override
        public UserInfoRequest build(Context context) {
            return new UserInfoRequest(this);
        }
    }
}
