/*
 * Contract for a product's course detail screen. The presenter fetches the detail by course and
 * product id and looks up a poster id for the product. Each of the two requests has its own
 * success and failure callback on the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.ProductDetailBean;

public interface CourseDetailContract {

    interface Presenter extends BasePresenter<View> {

        void getCourseDetail(String courseId, String productId);

        void getPosterId(String productId);
    }

    interface View extends BaseView {

        void getCourseDetailSuccessful(ProductDetailBean courseDetail);

        void getCourseDetailFail(String errorMessage);

        void getPosterIdSuccessful(String posterId);

        void getPosterIdFail(String errorMessage);
    }
}
