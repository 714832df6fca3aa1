/*
 * Each of the three requests is started separately by the view and answered through its own
 * success callback. Nothing is shared between them and no call order is required. Every success
 * path checks the view, the response and response.data, so the view is only ever called with
 * non-null data.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BillboardResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.WechatAttentionResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.HomeCampusesContract;

import javax.inject.Inject;

/**
 * Fetches what the campuses page's dialogs are decided on: the user's order count, the WeChat
 * attention status and the home billboard. Failures only go through the base callback handling.
 */
public class HomeCampusesPresenter extends RxPresenter<HomeCampusesContract.View> implements HomeCampusesContract.Presenter {

    @Inject
    public HomeCampusesPresenter() {
    }

    @Override
    public void getUserOrderNum() {
        // The count comes back as a boxed Integer in BusinessResponse.data; a null count is never
        // forwarded.
        Api.getService().getUserOrderNum().clone().enqueue(new BusinessCallback<BusinessResponse<Integer>>() {
            @Override
            public void onBusinessOk(BusinessResponse<Integer> response) {
                super.onBusinessOk(response);
                if (view != null && response != null && response.data != null) {
                    view.getUserOrderNumSuccessful(response.data);
                }
            }
        });
    }

    @Override
    public void getAttentionStatus() {
        // The reply is forwarded as response.data; deciding on a dialog from it is left to the
        // view.
        Api.getService().getWechatAttentionStatus().clone().enqueue(new BusinessCallback<WechatAttentionResponse>() {
            @Override
            public void onBusinessOk(WechatAttentionResponse response) {
                super.onBusinessOk(response);
                // As with the order count, an answer without data is dropped rather than reported.
                if (view != null && response != null && response.data != null) {
                    view.getAttentionStatusSuccessful(response.data);
                }
            }
        });
    }

    @Override
    public void getHomeBillboard() {
        // Each call asks the server again; nothing here remembers whether a billboard was already
        // shown.
        Api.getService().getHomeBillboard().clone().enqueue(new BusinessCallback<BillboardResponse>() {
            @Override
            public void onBusinessOk(BillboardResponse response) {
                super.onBusinessOk(response);
                // No billboard today comes back without data, and no dialog is asked for.
                if (view != null && response != null && response.data != null) {
                    view.getHomeBillboardSuccessful(response.data);
                }
            }
        });
    }
}
