/*
 * Loads detail for the course detail screen and fetches a poster id for a product. Detail comes
 * from either a product-detail call or a course-detail call, and both use one shared callback.
 * Results reach the view only while view is non-null.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.GetPosterIdResponse;
import com.zenrelin.ahaschool.business.response.ProductDetailResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.CourseDetailContract;

import javax.inject.Inject;

public class CourseDetailPresenter extends UpdateCourseStatusPresenter<CourseDetailContract.View> implements CourseDetailContract.Presenter {

    @Inject
    public CourseDetailPresenter() {
    }

    @Override
    public void getCourseDetail(String courseId, String productId) {
        // One callback serves both endpoints, so both calls must return ProductDetailResponse.
        BusinessCallback<ProductDetailResponse> callback = new BusinessCallback<ProductDetailResponse>() {
            @Override
            public void onBusinessOk(ProductDetailResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null) {
                    return;
                }
                // response.data is passed to the view without a null check.
                view.getCourseDetailSuccessful(response.data);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getCourseDetailFail(response.message);
            }
        };
        // A non-empty productId wins. courseId is used only when productId is null or empty, and
        // it is sent even if it is empty too.
        if (!TextUtils.isEmpty(productId)) {
            Api.getService().getProductDetail(productId).clone().enqueue(callback);
        } else {
            Api.getService().getCourseDetailInfo(courseId).clone().enqueue(callback);
        }
    }

    /**
     * Calls the inherited getPosterId with "2" as the first argument, the same value
     * AttendClassPresenter uses for share links, and reports the raw id string.
     */
    @Override
    public void getPosterId(String productId) {
        super.getPosterId("2", productId, new BusinessCallback<GetPosterIdResponse>() {
            @Override
            public void onBusinessOk(GetPosterIdResponse response) {
                super.onBusinessOk(response);
                if (view == null || response == null) {
                    return;
                }
                view.getPosterIdSuccessful(response.data);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view == null || response == null) {
                    return;
                }
                view.getPosterIdFail(response.message);
            }
        });
    }
}
