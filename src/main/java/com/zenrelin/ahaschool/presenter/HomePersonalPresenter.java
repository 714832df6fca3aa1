/*
 * Serves the home personal screen. It requests the group-buy count over the network and forwards
 * the personal info that the GetPersonalInfoPresenter base loads. Each result goes to the view
 * only while a view is attached and the response is present.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.GroupBuyCountResponse;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.HomePersonalContract;

import javax.inject.Inject;

public class HomePersonalPresenter extends GetPersonalInfoPresenter<HomePersonalContract.View> implements HomePersonalContract.Presenter {

    @Inject
    public HomePersonalPresenter(){
    }

    @Override
    public void getGroupBuyCount() {
        // Only the success path is overridden, so a business error is handled by BusinessCallback
        // alone and the view is not told.
        Api.getService().getGroupBuyCount("2").clone().enqueue(new BusinessCallback<GroupBuyCountResponse>() {

            @Override
            public void onBusinessOk(GroupBuyCountResponse data) {
                super.onBusinessOk(data);
                if(view != null && data != null){
                    view.getGroupBuyCountSuccessful(data.data.intValue());
                }
            }
        });
    }

    @Override
    protected void getPersonalInfoSuccessful(PersonalInfoResponse data) {
        super.getPersonalInfoSuccessful(data);
        // Runs after the base class has handled the response, and skips the view when the response
        // carries no payload.
        if(view != null && data != null && data.data != null){
            view.getLatestUserInfoSuccessful(data.data);
        }
    }
}
