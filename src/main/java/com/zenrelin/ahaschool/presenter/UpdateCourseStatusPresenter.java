package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.CreatePosterRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CreatePosterResponse;
import com.zenrelin.ahaschool.business.response.GetPosterIdResponse;
import com.zenrelin.ahaschool.eventbus.CourseCollectUpdateEvent;
import com.zenrelin.ahaschool.net.Api;

import org.greenrobot.eventbus.EventBus;

/**
 * Shared by the course screens (detail and attend class): changes a course's collect status, and
 * offers the poster id and poster creation calls their sharing is built on, leaving the handling
 * of those replies to the caller's callback.
 */
public class UpdateCourseStatusPresenter<T extends BaseView> extends RxPresenter<T> {

    /**
     * collectStatus 1 collects the course, 0 cancels. The screens show the new state before the
     * reply; a successful change is posted as CourseCollectUpdateEvent, so the collect list and
     * every open course screen follow it.
     */
    public void updateCollectStatus(String courseId, final int collectStatus) {
        Api.getService().updateCourseCollectStatus(courseId, collectStatus).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                EventBus.getDefault().post(new CourseCollectUpdateEvent(collectStatus == 1));
            }
        });
    }

    /**
     * type "1" asks for a poster's id, "2" for a share link's; the id comes back as the response
     * data.
     */
    protected void getPosterId(String type, String productId, BusinessCallback<GetPosterIdResponse> callback) {
        Api.getService().getPosterId(type, productId).clone().enqueue(callback);
    }

    protected void createPoster(CreatePosterRequest createPosterRequest, BusinessCallback<CreatePosterResponse> callback) {
        Api.getService().createPoster(createPosterRequest).clone().enqueue(callback);
    }
}
