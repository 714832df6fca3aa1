package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.response.MyTicketListResponse;

public interface MyTicketListContract {

    interface View extends BaseView {

        void getTicketListSuccessful(MyTicketListResponse myTicketListResponse);

        void getTicketListFail(String failMessage);
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * An empty cursor asks for the first page of tickets with this status.
         */
        void getTicketList(String cursor, String status);
    }
}
