/*
 * Asks the server for one page of a video group's assignments and reports the outcome to the
 * attached view. A page with data goes to the success callback, and a business error's message
 * goes to the fail callback. Nothing is kept between calls, so the caller supplies the cursor each
 * time.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.AssignmentListResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.AssignmentListContract;

import javax.inject.Inject;

/**
 * Loads the assignments of a video group page by page.
 */
public class AssignmentListPresenter extends RxPresenter<AssignmentListContract.View> implements AssignmentListContract.Presenter {

    @Inject
    public AssignmentListPresenter() {
    }

    @Override
    public void getAssignmentList(String videoGroupId, String cursor) {
        // The page size is fixed at 10 and the cursor is passed through unchanged, so the caller
        // decides which page comes next.
        Api.getService()
                .getAssignmentList(videoGroupId, 10, cursor)
                .clone()
                .enqueue(new BusinessCallback<AssignmentListResponse>() {
                    @Override
                    public void onBusinessOk(AssignmentListResponse response) {
                        super.onBusinessOk(response);
                        // The screen adds data to its list as it is, so a page without data is
                        // not handed on.
                        if (view != null && response != null && response.data != null) {
                            view.getAssignmentListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        // If the view or the response is null, the error is dropped and the screen
                        // hears nothing back.
                        if (view != null && response != null) {
                            view.getAssignmentListFail(response.message);
                        }
                    }
                });
    }
}
