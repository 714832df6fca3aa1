/*
 * Backs the group buy detail page. It loads the detail by id, looks up the video group for a
 * product and sku, and creates a share poster from a loaded detail bean. Each of the three has its
 * own success and fail callback on the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;

public interface GroupBuyDetailContract {

    interface View extends BaseView {

        void getGroupBuyDetailSuccessful(GroupBuyDetailBean groupBuyDetailBean);

        void getGroupBuyDetailFail(String message);

        void getVideoGroupIdSuccessful(String videoGroupId);

        void getVideoGroupIdFail(String message);

        void createPosterSuccessful(CreatePosterBean createPosterBean);

        void createPosterFail(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void getGroupBuyDetail(String groupBuyId);

        void getVideoGroupId(String productId, String sku);

        void createPoster(GroupBuyDetailBean groupBuyDetailBean);
    }
}
