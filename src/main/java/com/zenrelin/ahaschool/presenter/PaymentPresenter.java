/*
 * Loads payment options, the wallet balance and coupons, and places orders for a product, passing
 * each server reply to the attached PaymentContract view. Each request is enqueued through
 * Api.getService() and answered in a BusinessCallback. Its success and failure handlers first call
 * the superclass and then pass data or the error message on, but only when a view is attached. The
 * presenter keeps no state of its own beyond the view from RxPresenter. User id, name and mobile
 * are read from UserInfoManager at call time, and Build flags decide which payment types survive
 * filtering.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.PaymentWayBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.ProductOptionBean;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.request.CreateOrderRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CouponListResponse;
import com.zenrelin.ahaschool.business.response.CreateOrderResponse;
import com.zenrelin.ahaschool.business.response.GetBalanceResponse;
import com.zenrelin.ahaschool.business.response.PaymentWayResponse;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.contract.PaymentContract;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PaymentPresenter extends RxPresenter<PaymentContract.View> implements PaymentContract.Presenter{

    @Inject
    public PaymentPresenter() {

    }

    @Override
    public void getPaymentWay() {
        // Filtering happens in the success callback: disabled ways are dropped first, and then the
        // build decides which type codes remain.
        Api.getService().getPaymentWay().clone().enqueue(new BusinessCallback<PaymentWayResponse>() {
            @Override
            public void onBusinessOk(PaymentWayResponse data) {
                super.onBusinessOk(data);
                // A reply without a list produces no view call at all, neither success nor
                // failure.
                if (view == null || data == null || data.data == null) {
                    return;
                }

                // The third accepted type depends on the app type: "3" gives "1", and any other
                // value, null included, gives "14".
                String alipayType = TextUtils.equals(Build.getAppType(), "3") ? "1" : "14";
                List<PaymentWayBean> supportPaymentWayList = new ArrayList<>();
                for (PaymentWayBean paymentWayBean : data.data) {
                    if (!paymentWayBean.isEnable()) {
                        continue;
                    }
                    // 华为或Vivo联运包只保留类型为10的支付方式，渠道支付方式在循环后追加
                    if (Build.isHuaweiCombined() || Build.isVivoCombined()) {
                        if (TextUtils.equals(paymentWayBean.type, "10")) {
                            supportPaymentWayList.add(paymentWayBean);
                        }
                        continue;
                    }
                    // Ordinary builds keep types "10", "2" and the app-dependent type, in server
                    // order. For example, with app type "3", enabled types 1, 2, 14, 10 become 1,
                    // 2, 10.
                    if (TextUtils.equals(paymentWayBean.type, "10")
                            || TextUtils.equals(paymentWayBean.type, "2")
                            || TextUtils.equals(paymentWayBean.type, alipayType)) {
                        supportPaymentWayList.add(paymentWayBean);
                    }
                }
                // The channel entry is appended after the server's ways. Huawei is tested first,
                // so a build flagged as both gets only "11".
                if (Build.isHuaweiCombined()) {
                    supportPaymentWayList.add(new PaymentWayBean("11"));
                } else if (Build.isVivoCombined()) {
                    supportPaymentWayList.add(new PaymentWayBean("16"));
                }
                // The list may be empty, for instance when every way is disabled, and is still
                // delivered as a success.
                PaymentPresenter.this.view.getPaymentWaySuccessful(supportPaymentWayList);
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (PaymentPresenter.this.view != null) {
                    PaymentPresenter.this.view.getPaymentWayFail(businessResponse.message);
                }
            }
        });
    }

    /**
     * isInitAction plays no part in the request; it is handed back unchanged to both the success
     * and failure view methods.
     */
    @Override
    public void getBalance(boolean isInitAction) {
        //params
        String userId = UserInfoManager.getInstance().getUserInfo().user_id;
        Api.getService().getBalance(userId).clone().enqueue(new BusinessCallback<GetBalanceResponse>() {
            @Override
            public void onBusinessOk(GetBalanceResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null && data.data != null) {
                    view.getBalanceSuccessful(data.data.coin, isInitAction);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null) {
                    view.getBalanceFail(businessResponse.message, isInitAction);
                }
            }
        });
    }

    /**
     * Builds a one-item order and submits it. A buyType of "2" selects order_type "2", apply_mode
     * "1" and the first group-buy option. Any other buyType gives order_type "3", apply_mode "3"
     * and the first regular option.
     */
    @Override
    public void createOrder(ProductBean productBean, UserAddressBean addressBean, String buyType, String paymentWay, String couponId) {
        CreateOrderRequest createOrderRequest = new CreateOrderRequest();
        createOrderRequest.user_id = UserInfoManager.getInstance().getUserInfo().user_id;
        createOrderRequest.order_type = TextUtils.equals(buyType, "2") ? "2" : "3";
        // The price is looked up for the same buyType as the option list, so the two always agree.
        createOrderRequest.order_price = String.valueOf(CourseBuyViewProcessor.getProductPriceByBuyType(productBean, buyType));
        createOrderRequest.apply_mode = TextUtils.equals(buyType, "2") ? "1" : "3";
        createOrderRequest.payment_from = paymentWay;
        createOrderRequest.order_count = "1";
        createOrderRequest.product_id = productBean.product_id;
        createOrderRequest.pattern_id = "0";
        createOrderRequest.option_id = progressProductOptionId(TextUtils.equals(buyType, "2") ? productBean.groupbuy_options : productBean.options);
        createOrderRequest.app_type = XApi.getAppType();
        // The caller's own address bean is assigned here, so filling in missing contact fields
        // below also changes the caller's object.
        createOrderRequest.address = addressBean;
        // With no address, an empty bean is created so the contact fallbacks below still apply;
        // the order then carries only the user's name and mobile.
        if (createOrderRequest.address == null) {
            createOrderRequest.address = new UserAddressBean();
        }
        if (TextUtils.isEmpty(createOrderRequest.address.contact_name)) {
            createOrderRequest.address.contact_name = UserInfoManager.getInstance().getUserInfo().name;
        }
        if (TextUtils.isEmpty(createOrderRequest.address.contact_mobile)) {
            createOrderRequest.address.contact_mobile = UserInfoManager.getInstance().getUserInfo().mobile;
        }
        // coupon_id is set only for a non-empty id; otherwise the request keeps the bean's
        // default.
        if (!TextUtils.isEmpty(couponId)) {
            createOrderRequest.coupon_id = couponId;
        }
        Api.getService().createOrder(createOrderRequest).clone().enqueue(new BusinessCallback<CreateOrderResponse>() {
            @Override
            public void onBusinessOk(CreateOrderResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null) {
                    view.createOrderSuccessful(data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null) {
                    view.createOrderFail(businessResponse.message);
                }
            }
        });
    }

    /**
     * A buyType of "1" asks for coupon group 2, and any other value asks for group 3. Only the
     * first page of up to 20 coupons is requested.
     */
    @Override
    public void getCoupons(String buyType, String price, String productId) {
        int groupType = TextUtils.equals(buyType, "1") ? 2 : 3;
        String appType = Build.getAppType();
        int pageSize = 20;
        Api.getService().getCoupons(1, groupType, price, productId, appType, pageSize).clone().enqueue(new BusinessCallback<CouponListResponse>() {
            @Override
            public void onBusinessOk(CouponListResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null) {
                    view.getCouponsCallBack(data.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null) {
                    // Failure goes to the same view method with null, so the view must treat null
                    // as no coupons.
                    view.getCouponsCallBack(null);
                }
            }
        });
    }

    /**
     * Null or empty lists give an empty string; otherwise the first entry's option_id is returned,
     * so options with ids 7 and 9 yield "7".
     */
    private String progressProductOptionId(List<ProductOptionBean> productOptionList) {
        return productOptionList == null || productOptionList.isEmpty() ? "" : productOptionList.get(0).option_id;
    }
}
