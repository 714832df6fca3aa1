/*
 * Backs the campuses page's home dialogs with three separate loads: the user's order count, the
 * WeChat attention status and the home billboard.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.BillboardBean;
import com.zenrelin.ahaschool.business.bean.WechatAttentionBean;

/**
 * The campuses page only asks for what its home dialogs need; failures are not reported.
 */
public interface HomeCampusesContract {

    interface Presenter extends BasePresenter<View> {

        void getUserOrderNum();

        void getAttentionStatus();

        void getHomeBillboard();
    }

    interface View extends BaseView {

        /**
         * The order count arrives as a plain int, not as a response object.
         */
        void getUserOrderNumSuccessful(int orderNumber);

        void getAttentionStatusSuccessful(WechatAttentionBean wechatAttentionBean);

        void getHomeBillboardSuccessful(BillboardBean billboardBean);
    }
}
