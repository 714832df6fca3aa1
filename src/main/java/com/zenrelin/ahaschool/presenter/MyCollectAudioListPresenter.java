/*
 * Loads the user's collected audio list one page at a time. getAudioList asks the service for 10
 * items after the given cursor and forwards either the whole response or the server's error
 * message to the view. Either result reaches the view only if the view is still attached and the
 * response is non-null.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.AudioCollectListResponse;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.MyCollectAudioListContract;

import javax.inject.Inject;

public class MyCollectAudioListPresenter extends RxPresenter<MyCollectAudioListContract.View> implements MyCollectAudioListContract.Presenter {

    @Inject
    public MyCollectAudioListPresenter() {

    }

    @Override
    public void getAudioList(String cursor) {
        // The page size is fixed at 10 and the cursor is passed through unchanged, so paging state
        // is kept by the caller.
        Api.getService()
                .getMyCollectAudioList(10, cursor)
                .clone()
                .enqueue(new BusinessCallback<AudioCollectListResponse>() {
                    @Override
                    public void onBusinessOk(AudioCollectListResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response != null) {
                            view.getAudioListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        if (view != null && response != null) {
                            view.getAudioListFail(response.message);
                        }
                    }
                });
    }
}
