// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: asks the user to authorize the app (scope) and yields a code.
package com.eebbk.bfc.account.auth.client.request;

import android.content.Context;

public class AuthorizeRequest extends Request {

    private final String scope;
    private final String state;

    private AuthorizeRequest(Builder builder) {
        super(builder);
        scope = builder.scope;
        state = builder.state;
    }

    @Override
    public int getResponseType() {
        return 1;
    }

    public static class Builder extends Request.Builder<Builder, AuthorizeRequest> {
        private String scope;
        private String state;

        public Builder setScope(String scope) {
            this.scope = scope;
            return this;
        }

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        @Override
        public AuthorizeRequest build(Context context) {
            return new AuthorizeRequest(this);
        }
    }
}
