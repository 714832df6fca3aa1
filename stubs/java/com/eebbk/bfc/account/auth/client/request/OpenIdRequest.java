// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: fetches the user's openId and unionId with an access token.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public class OpenIdRequest extends Request {

    private final String accessToken;

    private OpenIdRequest(Builder builder) {
        super(builder);
        accessToken = builder.accessToken;
    }

    @Override
    public int getResponseType() {
        return 4;
    }

    public static class Builder extends Request.Builder<Builder, OpenIdRequest> {
        private String accessToken;

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        @Override
        public OpenIdRequest build(Context context) {
            return new OpenIdRequest(this);
        }
    }
}
