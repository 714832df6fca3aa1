// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: exchanges a refresh token for a new access token.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public class RefreshTokenRequest extends Request {

    private final String refreshToken;

    private RefreshTokenRequest(Builder builder) {
        super(builder);
        refreshToken = builder.refreshToken;
    }

    @Override
    public int getResponseType() {
        return 3;
    }

    public static class Builder extends Request.Builder<Builder, RefreshTokenRequest> {
        private String refreshToken;

        public Builder setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public RefreshTokenRequest build(Context context) {
            return new RefreshTokenRequest(this);
        }
    }
}
