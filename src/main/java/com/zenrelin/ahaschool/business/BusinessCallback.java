package com.zenrelin.ahaschool.business;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.log.Logger;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a server answer by its envelope code: code 0 goes to onBusinessOk, 401 for a signed-in
 * user ends the login (LoginManager.reLogin), any other code, an HTTP error or a network failure
 * goes to onBusinessException. Both do nothing by default beyond logging the exception, so a plain
 * new BusinessCallback<>() just sends the request.
 */
public class BusinessCallback<T extends BusinessResponse> implements Callback<T> {

    private static final int CODE_SUCCESS = 0;
    private static final int CODE_NOT_LOGGED_IN = 401;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.code == CODE_SUCCESS) {
                onBusinessOk(body);
            } else if (body.code == CODE_NOT_LOGGED_IN && LoginManager.isLogin()) {
                // the server no longer knows this session: sign out and start again from home
                LoginManager.reLogin(body.message);
            } else {
                onBusinessException(body);
            }
        } else {
            // HTTP error or empty body: the HTTP status and reason stand in for the envelope
            BusinessResponse error = new BusinessResponse();
            error.code = response.code();
            error.message = response.message();
            onBusinessException(error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Logger.net("request failed: " + call.request().url(), t);
        BusinessResponse error = new BusinessResponse();
        error.message = App.getInstance().getString(R.string.common_net_fail_tips);
        onBusinessException(error);
    }

    public void onBusinessOk(T response) {
    }

    public void onBusinessException(BusinessResponse response) {
        Logger.business("business exception " + response.code + ": " + response.message);
    }
}
