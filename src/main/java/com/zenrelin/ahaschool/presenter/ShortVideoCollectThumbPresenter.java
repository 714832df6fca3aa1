/*
 * Sends collect-state and thumb-state changes for a short video as fire-and-forget requests, and
 * is the base class of the short-video list presenters, which inherit both methods. Each method
 * copies the id and the state string into a request object and enqueues it with a plain
 * BusinessCallback, so the view hears nothing of the outcome.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.ShortVideoCollectionRequest;
import com.zenrelin.ahaschool.business.request.ShortVideoThumbRequest;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.presenter.ShortVideoCollectThumbBasePresenter;

public class ShortVideoCollectThumbPresenter<T extends BaseView> extends RxPresenter<T> implements ShortVideoCollectThumbBasePresenter<T> {
    @Override
    public void shortVideoCollection(String video_id, String state) {
        // A null or empty id sends no request.
        if(TextUtils.isEmpty(video_id)){
            return;
        }
        ShortVideoCollectionRequest shortVideoCollectionRequest = new ShortVideoCollectionRequest();
        shortVideoCollectionRequest.small_video_id = video_id;
        // state is passed on unchecked as collect_status.
        shortVideoCollectionRequest.collect_status = state;
        Api.getService().shortVideoCollection(shortVideoCollectionRequest).clone().enqueue(new BusinessCallback<>());
    }

    @Override
    public void shortVideoThumb(String video_id, String state) {
        if(TextUtils.isEmpty(video_id)){
            return;
        }
        ShortVideoThumbRequest shortVideoThumbRequest = new ShortVideoThumbRequest();
        shortVideoThumbRequest.small_video_id = video_id;
        // Here state goes into operation_type rather than a status field.
        shortVideoThumbRequest.operation_type = state;
        Api.getService().shortVideoThumb(shortVideoThumbRequest).clone().enqueue(new BusinessCallback<>());
    }
}
