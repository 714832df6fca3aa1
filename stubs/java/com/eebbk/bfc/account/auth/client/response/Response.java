// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves: the envelope of every reply, parsed with fastjson.
package com.eebbk.bfc.account.auth.client.response;

public class Response {

    public static final int STATE_SUCCESS = 200;
    public static final int STATE_USER_CANCELED = 401;

    private int stateCode;
    private String stateInfo;

    public boolean isSuccess() {
        return stateCode == STATE_SUCCESS;
    }

    public int getStateCode() {
        return stateCode;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }
}
