/*
 * Sends a subscribe-message request for an open_id and scene from a web screen, and tells the view
 * when it succeeds. The class extends GetPersonalInfoPresenter, typed to the web view, and
 * inherits its methods.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.WxSubscribeMsgRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.WebContract;

import javax.inject.Inject;

public class WebPresenter extends GetPersonalInfoPresenter<WebContract.View> implements WebContract.Presenter {

    @Inject
    public WebPresenter() {
    }

    @Override
    public void requestSubscribe(String open_id, String scene) {
        WxSubscribeMsgRequest subscribeMsgRequest = new WxSubscribeMsgRequest();
        subscribeMsgRequest.open_id = open_id;
        subscribeMsgRequest.scene = scene;
        // Only success is handled, so a failed request makes no call on the view, and open_id and
        // scene are sent without checks.
        Api.getService().sendSubscribeMessage(subscribeMsgRequest).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse businessResponse) {
                super.onBusinessOk(businessResponse);
                if(view == null){
                    return;
                }
                view.requestSubscribeSuccessful();
            }
        });
    }
}
