/*
 * Shows a checkout page for one product: it works out the amount due from the product price for
 * the buy type and an optional coupon, lists payment ways, and hands the created order to the
 * chosen payment SDK. Startup is a chain of presenter callbacks: initData loads the price and asks
 * for payment ways, their success asks for the balance with isFirst true, and that either loads
 * coupons or fills in the amounts. On confirm, balance payment checks the balance again before
 * creating the order, while other ways create it at once. createOrderSuccessful then picks an SDK
 * from paymentWay. Fields such as paymentWay, selectCoupon, price, balance and needPayPrice are
 * shared by all these callbacks.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CouponBean;
import com.zenrelin.ahaschool.business.bean.PaymentCertBean;
import com.zenrelin.ahaschool.business.bean.PaymentWayBean;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.UserAddressBean;
import com.zenrelin.ahaschool.business.response.CreateOrderResponse;
import com.zenrelin.ahaschool.eventbus.HuaweiPayResultEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.eventbus.WechatPayResultEvent;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.presenter.PaymentPresenter;
import com.zenrelin.ahaschool.presenter.contract.PaymentContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.HuaweiSDKUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.util.VivoSdkUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.adapter.PaymentWayRecyclerAdapter;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 支付界面
 * 1. 给定购买者和购买商品的类型，进行支付金额计算，包括原价，优惠券。
 * 2. 提供多种支付方式，准备支付信息，调起所选支付方式的支付渠道进行支付。
 */
public class PaymentFragment extends BaseMvpFragment<PaymentPresenter> implements PaymentContract.View, DialogCouponListFragment.OnCouponSelectListener {
    /**
     * Bundle keys written by getInstance and savePageArguments and read by initPageArguments.
     */
    public static final String ARG_PRODUCT = "argProduct";
    public static final String ARG_BUY_TYPE = "argBuyType";
    public static final String ARG_VIDEO_GROUP_TITLE = "argVideoGroupTitle";

    private ProductBean productBean;
    private UserAddressBean addressBean;
    private String buyType;
    /**
     * Price for the current buyType, set once in initData; coupon requests and needPayPrice both
     * start from it.
     */
    private float price;
    private String videoGroupTitle;

    /**
     * Set from the order response and used by onPaySuccessful to open the group-buy page when
     * buyType is "2".
     */
    private String groupBuyId;

    private List<PaymentWayBean> paymentWayList;
    /**
     * Type string of the selected way; an empty string means nothing is selected, and confirm
     * clicks are then ignored.
     */
    private String paymentWay;
    private TextView tvConfirm;

    private PaymentWayRecyclerAdapter paymentWayAdapter;
    /**
     * Stays null until getCouponsCallBack receives a non-empty list; showCouponListDialog will not
     * open before that.
     */
    private List<CouponBean> coupons;
    private CouponBean selectCoupon;
    /**
     * Balance from the latest getBalanceSuccessful; compared with needPayPrice for the balance
     * way.
     */
    private float balance;
    /**
     * Amount due after the coupon, never below 0; only setPaymentInfo assigns it.
     */
    private float needPayPrice;

    /**
     * Packs the arguments into the fragment's Bundle so initPageArguments can read them back under
     * the same keys.
     */
    public static PaymentFragment getInstance(ProductBean productBean, String buyType, String videoGroupTitle) {
        PaymentFragment paymentFragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRODUCT, productBean);
        args.putString(ARG_BUY_TYPE, buyType);
        args.putString(ARG_VIDEO_GROUP_TITLE, videoGroupTitle);
        paymentFragment.setArguments(args);
        return paymentFragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments != null) {
            productBean = (ProductBean) arguments.getSerializable(ARG_PRODUCT);
            buyType = arguments.getString(ARG_BUY_TYPE);
            videoGroupTitle = arguments.getString(ARG_VIDEO_GROUP_TITLE);
        }
    }

    /**
     * Writes the current values under the keys getInstance uses.
     */
    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putSerializable(ARG_PRODUCT, productBean);
            outState.putString(ARG_BUY_TYPE, buyType);
            outState.putString(ARG_VIDEO_GROUP_TITLE, videoGroupTitle);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_payment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //将微信请求场景重置为默认值
        WechatSdkUtil.resetWechatRequestScene();
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新微信请求场景值
        WechatSdkUtil.progressWechatRequestScene();
    }

    @Override
    public void initView(View view) {
        // Needed for onWXPayResult and onHuaweiPayResult to receive events; onDestroy unregisters.
        EventBusUtil.register(this);

        view.findViewById(R.id.tv_payment_coupon_text).setOnClickListener(v -> showCouponListDialog());
        tvConfirm = view.findViewById(R.id.tv_payment_confirm);
        // Checks run in order: a payment way must be selected, then an address if the product
        // needs one, then the way decides the request.
        tvConfirm.setOnClickListener(v -> {
            if (TextUtils.isEmpty(paymentWay)) {
                return;
            }
            if (productBean.isNeedAddress() && addressBean == null) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), getString(R.string.order_confirmation_empty_address_tips));
                return;
            }
            // Balance payment fetches a fresh balance first; getBalanceSuccessful with isFirst
            // false then opens the account page or creates the order.
            if (TextUtils.equals(paymentWay, "10")) {
                showProgressDialog();
                presenter.getBalance(false);
                return;
            }
            showProgressDialog();
            presenter.createOrder(productBean, addressBean, buyType, paymentWay, selectCoupon != null ? selectCoupon.coupon_id : null);
        });

        // Products that need an address hide the select-coupon text.
        if (productBean.isNeedAddress()) {
            View selectCouponTextView = view.findViewById(R.id.tv_payment_select_coupon_text);
            selectCouponTextView.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // With no item animator, the full rebind after each selection change is not animated.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        paymentWayList = new ArrayList<>();
        // The adapter holds this same list, so getPaymentWaySuccessful changes what it shows by
        // clearing and refilling it; a click selects that type and recomputes the amounts.
        paymentWayAdapter = new PaymentWayRecyclerAdapter(getContext(), paymentWayList, (paymentWayBean, eventType) -> {
            if (paymentWayBean != null) {
                setCheckPaymentWay(paymentWayBean.type);
                setPaymentInfo();
            }
        });
        recyclerView.setAdapter(paymentWayAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reset so getPaymentWaySuccessful picks the first listed way as the default.
        paymentWay = "";
        price = CourseBuyViewProcessor.getProductPriceByBuyType(productBean, buyType);
        showLoadingView();
        presenter.getPaymentWay();
    }

    public void setAddressBean(UserAddressBean addressBean) {
        this.addressBean = addressBean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void getPaymentWaySuccessful(List<PaymentWayBean> paymentWayList) {
        // A non-empty paymentWay is kept, for example on reload. With an empty or null list the
        // adapter stays empty, and paymentWay keeps its value, so it stays "" on first load. The
        // balance is still requested.
        this.paymentWayList.clear();
        if (paymentWayList != null && !paymentWayList.isEmpty()) {
            if (TextUtils.isEmpty(paymentWay)) {
                paymentWay = paymentWayList.get(0).type;
            }
            this.paymentWayList.addAll(paymentWayList);
        }
        // isFirst true marks the initial load rather than a confirm-time check.
        presenter.getBalance(true);
    }

    @Override
    public void getPaymentWayFail(String errorTips) {
        hideLoadingView();
        showEmptyDataView(errorTips);
    }

    @Override
    public void getBalanceFail(String errorTips, boolean isFirst) {
        // On the initial load the failure replaces the page with the empty view, which allows a
        // reload; on confirm it only closes the dialog and toasts.
        if (isFirst) {
            hideLoadingView();
            showEmptyDataView(errorTips);
        } else {
            hideProgressDialog();
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorTips);
        }
    }

    @Override
    public void getBalanceSuccessful(float balance, boolean isFirst) {
        this.balance = balance;
        paymentWayAdapter.setBalance(this.balance);
        if (isFirst) {
            // Pushes the default selection into the adapter.
            setCheckPaymentWay(paymentWay);

            //商品有价格且可用优惠券时，请求优惠券列表
            if (price > 0 && productBean.isCouponAvailable()) {
                // The price goes as a string; for example, 99.0f is sent as "99.0".
                presenter.getCoupons(buyType, price + "", productBean.product_id);
            } else {
                hideLoadingView();
                setPaymentInfo();
            }
        } else {
            // For example, balance 20 against needPayPrice 30 opens the recharge page; balance 30
            // against 30 creates the order.
            if (balance < needPayPrice) {
                EventAnalyticsUtil.onEventPaymentRecharge(getContext().getApplicationContext(), videoGroupTitle, buyType);
                hideProgressDialog();
                CommonPageExchange.showWebView(new AhaschoolHost(this), "", ConfigInfoManager.getInstance().getMyAccountUrl());
                return;
            }
            presenter.createOrder(productBean, addressBean, buyType, paymentWay, selectCoupon != null ? selectCoupon.coupon_id : null);
        }
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        showLoadingView();
        presenter.getPaymentWay();
    }

    @Override
    public void createOrderSuccessful(CreateOrderResponse response) {
        hideProgressDialog();
        if (response != null && response.data != null) {
            EventAnalyticsUtil.onEventPayment(getContext().getApplicationContext(), videoGroupTitle, buyType, paymentWay);
            //团课购买返回group_id
            groupBuyId = response.data.groupbuy_id;
            // An order counts as already paid if order_status is "3", or if order_price is present
            // and at most 0, for example after a coupon that covers the whole price.
            boolean isFreeCourse = TextUtils.equals(response.data.order_status, "3") || (response.data.order_price != null && response.data.order_price <= 0);
            if (isFreeCourse) {
                //无需付款的订单直接提示购买成功
                onPaySuccessful();
            } else if (TextUtils.equals(paymentWay, "2")) {
                onAliPay(response.paycert);
            } else if (TextUtils.equals(paymentWay, "1") || TextUtils.equals(paymentWay, "14")) {
                onWXPay(response.paycert);
            } else if (TextUtils.equals(paymentWay, "11")) {
                // If paycert is null, the Huawei branch does nothing.
                if (response.paycert != null) {
                    onHuaweiPay(response.paycert.data.result);
                }
            } else if (TextUtils.equals(paymentWay, "16") && response.paycert != null) {
                onVivoPay(response.paycert.data.result);
            }
        }
    }

    @Override
    public void createOrderFail(String errorTips) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), errorTips);
        // Reloading coupons makes getCouponsCallBack reset the selection to the first coupon in
        // the new list.
        if (selectCoupon != null) {
            presenter.getCoupons(buyType, price + "", productBean.product_id);
        }
    }

    @Override
    public void getCouponsCallBack(List<CouponBean> coupons) {
        hideLoadingView();
        // With no coupons, the coupon area is hidden and setCoupon(null) makes needPayPrice equal
        // price.
        if (coupons == null || coupons.isEmpty()) {
            View view = getView().findViewById(R.id.cl_payment_coupon_container);
            view.setVisibility(View.GONE);
            setCoupon(null);
            return;
        }
        View view = getView().findViewById(R.id.cl_payment_coupon_container);
        view.setVisibility(View.VISIBLE);
        this.coupons = coupons;
        // The first coupon becomes the default choice and replaces any earlier selection.
        setCoupon(this.coupons.get(0));
    }

    /**
     * @description 微信支付程序返回支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayResult(WechatPayResultEvent event) {
        if (event != null) {
            // Success needs both type and result to be 1; any other event reloads coupons if one
            // was chosen.
            if (event.type == 1 && event.result == 1) {
                onPaySuccessful();
            } else {
                if (selectCoupon != null) {
                    presenter.getCoupons(buyType, price + "", productBean.product_id);
                }
            }
        }
    }

    /**
     * @description 华为SDK返回支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuaweiPayResult(HuaweiPayResultEvent event) {
        // Events whose type is not 1 are ignored; for type 1, a result of 0 means success.
        if (event != null && event.type == 1) {
            if (event.result == 0) {
                onPaySuccessful();
            } else {
                if (selectCoupon != null) {
                    presenter.getCoupons(buyType, price + "", productBean.product_id);
                }
            }
        }
    }

    @Override
    public void onCouponItemSelect(CouponBean coupon) {
        // Picking the coupon that is already selected does nothing; a null coupon goes to
        // setCoupon and clears the selection.
        if (selectCoupon != null && coupon != null && TextUtils.equals(selectCoupon.coupon_id, coupon.coupon_id)) {
            return;
        } else {
            setCoupon(coupon);
        }
    }

    /**
     * @param type 将要设置为选中的支付方式
     * @description 设置支付方式的选中状态
     */
    private void setCheckPaymentWay(String type) {
        // Used by adapter clicks and by the first balance load; notifyDataSetChanged redraws every
        // row so only the new type appears checked.
        paymentWay = type;
        paymentWayAdapter.setCheckPaymentWay(type);
        paymentWayAdapter.notifyDataSetChanged();
    }

    /**
     * 支付宝支付
     *
     * @param paymentCertBean 返回的证书信息
     */
    private void onAliPay(PaymentCertBean paymentCertBean) {
        if (null != paymentCertBean) {
            // payV2 is called on a background thread; success returns to the UI thread through
            // runOnUiThread.
            new AhaschoolThread(() -> {
                try {
                    JSONObject jsonObject = new JSONObject(paymentCertBean.data.result);
                    // The order string is the "package" field of the JSON in paycert.data.result.
                    String orderInfo = jsonObject.optString("package");
                    // 构造 PayTask 对象
                    PayTask aliPay = new PayTask(getActivity());
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = aliPay.payV2(orderInfo, true);
                    String resultStatus = result.get("resultStatus");
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getActivity().runOnUiThread(() -> onPaySuccessful());
                    } else {
                        if (selectCoupon != null) {
                            presenter.getCoupons(buyType, price + "", productBean.product_id);
                        }
                        LogUtil.log("支付宝支付失败" + resultStatus);
                    }
                } catch (Exception e) {
                    LogUtil.logError("支付宝支付", e);
                }
            }).start();
        }
    }

    /**
     * 微信支付
     *
     * @param paymentCertBean 返回的证书信息
     */
    private void onWXPay(PaymentCertBean paymentCertBean) {
        if (null != paymentCertBean) {
            // Without WeChat installed, only a tip is shown and the created order is left unpaid
            // here.
            if (!WechatSdkUtil.isInstalled(getContext())) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.wechat_uninstalled_tips);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(paymentCertBean.data.result);
                // Copies fields into a new object and renames paySign to sign; appid is copied
                // with opt, so it keeps its JSON type instead of becoming a string.
                JSONObject resultObject = new JSONObject();
                resultObject.put("partnerid", jsonObject.optString("partnerid"));
                resultObject.put("prepayid", jsonObject.optString("prepayid"));
                resultObject.put("noncestr", jsonObject.optString("noncestr"));
                resultObject.put("timestamp", jsonObject.optString("timestamp"));
                resultObject.put("sign", jsonObject.optString("paySign"));
                resultObject.put("appid", jsonObject.opt("appid"));
                // The outcome arrives later as a WechatPayResultEvent handled by onWXPayResult.
                WechatSdkUtil.doPay(getContext(), resultObject.toString());
            } catch (Exception e) {
                LogUtil.logError("微信支付", e);
            }
        }
    }

    /**
     * 华为支付
     *
     * @param pcUrl 支付证书信息
     */
    private void onHuaweiPay(String pcUrl) {
        // The outcome arrives as a HuaweiPayResultEvent, which onHuaweiPayResult handles only when
        // its type is 1.
        HuaweiSDKUtil.onPay(getContext(), pcUrl, 1);
    }

    /**
     * vivo支付
     *
     * @param pcUrl 支付证书信息
     */
    private void onVivoPay(String pcUrl) {
        // Unlike WeChat and Huawei, vivo reports the outcome through this callback and not through
        // EventBus.
        VivoSdkUtil.doPay(getActivity(), pcUrl, (code, isSuccess, msg) -> {
            if (isSuccess) {
                onPaySuccessful();
            } else {
                if (selectCoupon != null) {
                    presenter.getCoupons(buyType, price + "", productBean.product_id);
                }
            }
        });
    }

    /**
     * 支付成功后的回调
     */
    private void onPaySuccessful() {
        // Posts PaySuccessEvent(1) to other subscribers; only buyType "2" then opens the group-buy
        // page with the groupBuyId saved from the order.
        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.dialog_payment_success_tips);
        EventBus.getDefault().post(new PaySuccessEvent(1));
        if (TextUtils.equals(buyType, "2")) {
            CommonPageExchange.goGroupBuyDetailPage(new AhaschoolHost(getActivity()), groupBuyId);
        }
    }

    /**
     * @description 设置选中的优惠券
     */
    private void setCoupon(CouponBean selectCoupon) {
        this.selectCoupon = selectCoupon;
        setPaymentInfo();
    }

    /**
     * @description 设置界面上的金额显示，包括展开区的金额和底部按钮的付款金额
     */
    private void setPaymentInfo() {
        if (selectCoupon != null) {
            // For example, price 99 with a 20 coupon gives 79, and a 120 coupon gives 0.
            needPayPrice = price - selectCoupon.price > 0 ? price - selectCoupon.price : 0;
            TextView tvCouponTitle = getView().findViewById(R.id.tv_payment_coupon_name);
            // Coupon id "-1" is shown with the no-use text instead of a title.
            if (selectCoupon.coupon_id.equals("-1")) {
                tvCouponTitle.setText(getString(R.string.dialog_coupon_list_no_use_des));
            } else {
                tvCouponTitle.setText(selectCoupon.title);
            }
            TextView tvDiscount = getView().findViewById(R.id.tv_payment_discount);
            // When the coupon covers the whole price, the discount shown is the price rather than
            // the coupon value; for example, price 50 with an 80 coupon shows 50.
            String discount = getString(R.string.dialog_payment_coupon_money, (needPayPrice > 0 ? ("" + selectCoupon.price) : price));
            tvDiscount.setText(discount);
        } else {
            needPayPrice = price;
        }
        //余额支付时按余额是否充足显示按钮文案
        if (TextUtils.equals(paymentWay, "10")) {
            if (balance < needPayPrice) {
                tvConfirm.setText(getString(R.string.dialog_payment_insufficient_balance));
            } else {
                tvConfirm.setText(getString(R.string.dialog_payment_balance_confirm_price, StringUtil.formatBalance(needPayPrice)));
            }
            // The pay-money row is updated only when a coupon is selected.
            if (selectCoupon != null) {
                TextView tvPayMoney = getView().findViewById(R.id.tv_payment_pay_money);
                String money = getString(R.string.dialog_payment_pay_type_balance, StringUtil.formatBalance(needPayPrice));
                tvPayMoney.setText(money);
            }
        } else {
            tvConfirm.setText(getString(R.string.dialog_payment_confirm_price, StringUtil.formatBalance(needPayPrice)));
            if (selectCoupon != null) {
                TextView tvPayMoney = getView().findViewById(R.id.tv_payment_pay_money);
                String money = getString(R.string.price, StringUtil.formatBalance(needPayPrice));
                tvPayMoney.setText(money);
            }
        }
    }

    /**
     * @description 显示优惠券列表弹窗
     */
    private void showCouponListDialog() {
        // Opens only after coupons have loaded and one is selected, since the dialog needs both.
        if (coupons == null || selectCoupon == null) {
            return;
        }
        // Passes the current coupon id to the dialog; this fragment becomes the listener, so a
        // pick comes back through onCouponItemSelect.
        DialogCouponListFragment couponPop = DialogCouponListFragment.getInstance(coupons, selectCoupon.coupon_id);
        couponPop.setOnCouponSelectListener(this);
        FragmentController.showDialogFragment(getChildFragmentManager(), couponPop);
    }
}
