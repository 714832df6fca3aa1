/*
 * Sends a TV playback problem report and tells the view whether it went through. feedback rejects
 * calls without a problem type or lesson id, and copies the other arguments into one request as
 * given. It adds the device's Android SDK level as the version, enqueues the request, and passes
 * success or failure to the view unless the view is null.
 */
package com.zenrelin.ahaschool.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.TvPlayFeedbackRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.TvPlayFeedbackContract;

import javax.inject.Inject;

public class TvPlayFeedbackPresenter extends RxPresenter<TvPlayFeedbackContract.View> implements TvPlayFeedbackContract.Presenter {

    @Inject
    public TvPlayFeedbackPresenter() {
    }

    @Override
    public void feedback(String box_brand, String lesson_id, String mobile_brand, String problem_description, Integer problem_type, String tv_brand, String video_url) {
        // Only problem_type and lesson_id are required, and every other field may be null or empty
        // and is sent as it is.
        if(problem_type == null || TextUtils.isEmpty(lesson_id)){
            return;
        }
        TvPlayFeedbackRequest request = new TvPlayFeedbackRequest();
        request.box_brand = box_brand;
        request.lesson_id = lesson_id;
        request.mobile_brand = mobile_brand;
        request.problem_description = problem_description;
        request.problem_type = problem_type;
        request.tv_brand = tv_brand;
        request.video_url = video_url;
        // Build here is android.os.Build, so version is the device's SDK integer, such as 29, not
        // an app version.
        request.version = Build.VERSION.SDK_INT;
        Api.getService().tvPlayFeedback(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                if(view == null){
                    return;
                }
                // Success passes no data to the view.
                view.feedBackSuccessful();
            }

            @Override
            public void onBusinessException(final BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if(view == null || businessResponse == null){
                    return;
                }
                view.feedBackFail(businessResponse.message);
            }
        });
    }
}
