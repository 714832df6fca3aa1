/*
 * Contract for payment. The presenter loads payment ways, the balance and coupons for a product,
 * and creates an order from the product, delivery address, buy type, payment way and coupon. The
 * view has callbacks for each of these.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CouponBean;
import com.zenrelin.ahaschool.business.bean.PaymentWayBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.response.CreateOrderResponse;

import java.util.List;

public interface PaymentContract {

    interface Presenter extends BasePresenter<View> {

        void getPaymentWay();

        /**
         * isInitAction appears on both balance callbacks, letting the view tell the first load
         * from later refreshes.
         */
        void getBalance(boolean isInitAction);

        /**
         * price is passed as a String, not a number.
         */
        void getCoupons(String buyType, String price, String productId);

        void createOrder(ProductBean product, UserAddressBean userDeliveryInfoBean, String buyType, String paymentWay, String couponId);
    }

    interface View extends BaseView {

        void createOrderSuccessful(CreateOrderResponse createOrderResponse);

        void createOrderFail(String errorMessage);

        /**
         * Coupons have a single callback with no failure variant.
         */
        void getCouponsCallBack(List<CouponBean> couponBeanList);

        /**
         * The balance arrives as a float.
         */
        void getBalanceSuccessful(float balance, boolean isInitAction);

        void getBalanceFail(String message, boolean isInitAction);

        void getPaymentWaySuccessful(List<PaymentWayBean> paymentWays);

        void getPaymentWayFail(String errorMessage);
    }
}
