// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: the authorization code, parsed with fastjson from the reply's "data".
package com.eebbk.bfc.account.auth.client.response;

public class AuthorizeResponse {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
