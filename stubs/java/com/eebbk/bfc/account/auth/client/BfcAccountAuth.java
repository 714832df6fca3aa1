// Stand-in for the eebbk (BBK tablet) account SDK (com.eebbk.bfc.account.auth.client), which no
// registry serves. The tablet's account service is not on this machine: the client connects to
// this stand-in, and every request is answered as if the user backed out of the sign-in.
// Replies arrive on the main thread, after the call returns.
package com.eebbk.bfc.account.auth.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.eebbk.bfc.account.auth.client.request.Request;
import com.eebbk.bfc.account.auth.client.response.Response;

public class BfcAccountAuth {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ResponseListener responseListener;
    private ConnectionListener connectionListener;

    private BfcAccountAuth() {
    }

    public void bindService(Context context, ResponseListener responseListener, ConnectionListener connectionListener) {
        this.responseListener = responseListener;
        this.connectionListener = connectionListener;
        mainHandler.post(() -> {
            if (this.connectionListener != null) {
                this.connectionListener.onConnected();
            }
        });
    }

    public void unBindService(Context context) {
        responseListener = null;
        connectionListener = null;
    }

    /**
     * Answers the request with a reply of its response type: the user cancelled.
     */
    public void enqueue(Context context, Request request) {
        Response response = new Response();
        response.setStateCode(Response.STATE_USER_CANCELED);
        response.setStateInfo("user canceled");
        String responseJson = JSON.toJSONString(response);
        mainHandler.post(() -> {
            if (responseListener != null) {
                responseListener.onResponse(request.getResponseType(), response.getStateCode(), responseJson);
            }
        });
    }

    public interface ResponseListener {

        /**
         * responseType: 1 authorize, 2 token, 3 refresh token, 4 openId, 5 user info. responseJson
         * is the Response envelope, with the answer under "data" when it succeeded.
         */
        void onResponse(int responseType, int stateCode, String responseJson);
    }

    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();
    }

    public static class Builder {

        public BfcAccountAuth build(Context context) {
            return new BfcAccountAuth();
        }
    }
}
