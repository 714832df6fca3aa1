package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.GroupBuyCountResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.ParentsCenterContract;

import javax.inject.Inject;

/**
 * Counts the user's group buys in progress for the parents center badge.
 */
public class ParentsCenterPresenter extends RxPresenter<ParentsCenterContract.View> implements ParentsCenterContract.Presenter {

    @Inject
    public ParentsCenterPresenter() {
    }

    @Override
    public void getGroupBuyCount() {
        // status "2" counts the group buys in progress, as on the personal page.
        Api.getService().getGroupBuyCount("2").clone().enqueue(new BusinessCallback<GroupBuyCountResponse>() {
            @Override
            public void onBusinessOk(GroupBuyCountResponse response) {
                super.onBusinessOk(response);
                if (view != null && response.data != null) {
                    view.getGroupBuyCountSuccessful(response.data);
                }
            }
        });
    }
}
