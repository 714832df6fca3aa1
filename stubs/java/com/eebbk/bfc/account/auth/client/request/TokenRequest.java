// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: exchanges an authorization code for an access token.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public class TokenRequest extends Request {

    private final String code;

    private TokenRequest(Builder builder) {
        super(builder);
        code = builder.code;
    }

    @Override
    public int getResponseType() {
        return 2;
    }

    public static class Builder extends Request.Builder<Builder, TokenRequest> {
        private String code;

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        @Override
        public TokenRequest build(Context context) {
            return new TokenRequest(this);
        }
    }
}
