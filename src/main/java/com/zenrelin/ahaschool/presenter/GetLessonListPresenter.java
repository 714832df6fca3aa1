/*
 * Fetches lesson details for a course by cutting the requested lesson numbers into slices of at
 * most 50 and sending one request per slice. Each request reports on its own, so one call can
 * produce several success or failure callbacks on the view, in whatever order the responses
 * arrive. The free-space lookup is inherited from GetStorageSizePresenter, and the view type is
 * left generic for subclasses.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.GetLessonListRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.LessonListResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.presenter.GetLessonListBasePresenter;
import com.zenrelin.ahaschool.presenter.contract.view.GetLessonListBaseView;

import java.util.Arrays;

public class GetLessonListPresenter<T extends GetLessonListBaseView> extends GetStorageSizePresenter<T> implements GetLessonListBasePresenter<T> {
    @Override
    public void getLessonListData(String course_id, String[] lessonNoList) {
        // A missing course id or a null array fails at once with an empty message and no request
        // is sent.
        if (TextUtils.isEmpty(course_id) || lessonNoList == null) {
            view.getLessonListFail("");
            return;
        }
        // Request the lessons in batches of 50 lesson numbers
        for (int i = 0; i <= lessonNoList.length / 50; i++) {
            // The loop runs length/50 + 1 times: 120 numbers give slices 0–50, 50–100 and 100–120,
            // while exactly 100 numbers leave the third slice empty.
            GetLessonListRequest getLessonListRequest = new GetLessonListRequest();
            getLessonListRequest.lesson_nos = Arrays.copyOfRange(lessonNoList, i * 50, (i + 1) * 50 > lessonNoList.length ? lessonNoList.length : (i + 1) * 50);
            getLessonListRequest.course_id = course_id;
            // An empty slice ends the method; for an empty array this happens on the first pass,
            // so no request is sent and the view gets no callback.
            if (getLessonListRequest.lesson_nos.length == 0) {
                return;
            }
            Api.getService().getLessonList(getLessonListRequest).clone().enqueue(new BusinessCallback<LessonListResponse>() {
                @Override
                public void onBusinessOk(LessonListResponse lessonListResponse) {
                    super.onBusinessOk(lessonListResponse);
                    // A null response on success is dropped without telling the view.
                    if (view != null && lessonListResponse != null) {
                        view.getLessonListSuccessful(lessonListResponse.data);
                    }
                }

                @Override
                public void onBusinessException(BusinessResponse businessResponse) {
                    super.onBusinessException(businessResponse);
                    if (view != null && businessResponse != null) {
                        view.getLessonListFail(businessResponse.message);
                    }
                }
            });
        }
    }
}
