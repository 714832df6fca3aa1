/*
 * Requests one page of the user's tickets with the given status, Constants.DEFAULT_LIMIT at a time
 * after the cursor. It reports the whole response, or the server's message, to the view.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.MyTicketListResponse;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.MyTicketListContract;

import javax.inject.Inject;

/**
 * Pages through the user's tickets of one status. The view keeps the cursor.
 */
public class MyTicketListPresenter extends RxPresenter<MyTicketListContract.View> implements MyTicketListContract.Presenter {

    @Inject
    public MyTicketListPresenter() {
    }

    @Override
    public void getTicketList(String cursor, String status) {
        // Status and cursor are passed straight through. clone() gives each request a fresh call,
        // so another page or status can be requested while an earlier one is still in flight.
        Api.getService().getTicketList(Constants.DEFAULT_LIMIT, cursor, status).clone().enqueue(new BusinessCallback<MyTicketListResponse>() {
            @Override
            public void onBusinessOk(MyTicketListResponse response) {
                super.onBusinessOk(response);
                // Only the view is checked here; the response is forwarded as received.
                if (view != null) {
                    view.getTicketListSuccessful(response);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null) {
                    view.getTicketListFail(response.message);
                }
            }
        });
    }
}
