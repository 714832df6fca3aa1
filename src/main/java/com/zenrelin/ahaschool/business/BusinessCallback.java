package com.zenrelin.ahaschool.business;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.log.Logger;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.framework.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a server answer by its envelope code: code 0 goes to onBusinessOk, any other code, an
 * HTTP error or a network failure goes to onBusinessException. Both do nothing by default beyond
 * logging the exception, so a plain new BusinessCallback<>() just sends the request.
 */
public class BusinessCallback<T extends BusinessResponse> implements Callback<T> {

    private static final int CODE_SUCCESS = 0;

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body.code == CODE_SUCCESS) {
                onBusinessOk(body);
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
