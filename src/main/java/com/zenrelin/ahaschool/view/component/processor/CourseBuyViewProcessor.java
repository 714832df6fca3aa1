/*
 * Drives the bottom purchase bar of a course page. The bar's views are looked up in the host
 * activity once, when the object is built. Each process call hides every state group and shows
 * only the one picked by the status's button_type, filling in prices, membership texts, custom
 * texts or a group-buy countdown. One shared click listener sends taps to single buy, group buy,
 * membership subscription, study, login, tip toasts or dialogs, using the product and status kept
 * from the latest process call. Purchases go through a login and phone-binding check, an optional
 * confirmation dialog, and then either an order confirmation page or a payment dialog; process and
 * release cancel the shared countdown timer.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.ProductBean;
import com.zenrelin.ahaschool.business.bean.PurchaseStatusBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Build;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.activity.CourseDetailActivity;
import com.zenrelin.ahaschool.view.activity.LoginActivity;
import com.zenrelin.ahaschool.view.fragment.DialogGroupBuyProgressingFragment;
import com.zenrelin.ahaschool.view.fragment.DialogPaymentFragment;

/**
 * 课程详情底部购买按钮处理
 */
public class CourseBuyViewProcessor {

    private BaseActivity activity;
    private ProductBean productBean;
    private PurchaseStatusBean purchaseStatusBean;
    /**
     * True only when the host is a CourseDetailActivity. The study and renew-soon states are shown
     * only then, and membership clicks use this flag to pick detail-page page keys and analytics
     * events.
     */
    private boolean isCourseDetailPage;
    private String videoGroupTitle;
    private String videoGroupId;
    private String videoGroupCoverPic;
    private LinearLayout llRootContainer, llBuyAndLoginContainer, llMembershipBuyContainer, llNormalBuyContainer,
            llMembershipStudyContainer, llMembershipAdventContainer, llMembershipExpireContainer, llMembershipExclusiveContainer;
    private TextView tvGroupBuyProgressing, tvNormalStudy, tvNotStart, tvOver, tvSoldOut;
    /**
     * Decremented by each timer tick rather than recomputed from the clock, so the text shown
     * follows the number of ticks since the timer started.
     */
    private long groupBuyLeftTimeSecond;//拼团剩余时间
    /**
     * At most one timer is kept; startLeftCountdownTimer and releaseLeftCountdownTimer cancel the
     * previous one before it is replaced or dropped.
     */
    private CountDownTimer groupBuyLeftCountdownTimer;

    /**
     * Views are looked up immediately, so the activity must already have its content view holding
     * the bar. The bar starts hidden until process supplies a product.
     */
    public CourseBuyViewProcessor(@NonNull BaseActivity activity) {
        this.activity = activity;
        if (activity instanceof CourseDetailActivity) {
            isCourseDetailPage = true;
        }
        initView();
    }

    /**
     * 根据购买类型获取商品价格
     *
     * @param buyType 购买类型（1：单课，2：拼团）
     */
    public static float getProductPriceByBuyType(@NonNull ProductBean productBean, String buyType) {
        // Only "2" selects group_lowest_price; any other value, including null or "1", returns
        // buy_lowest_price.
        return TextUtils.equals(buyType, "2") ? productBean.group_lowest_price : productBean.buy_lowest_price;
    }

    /**
     * 根据登录信息判断用户是否有购买权限，在点击购买时进行判断
     */
    public static Boolean hasBuyPermission(AhaschoolHost ahaschoolHost) {
        // Login is checked before the phone number, so a logged-out user is sent only to login.
        // Each failed check redirects, shows a toast and returns false so the caller stops the
        // purchase.
        if (!LoginManager.isLogin()) {//未登录，去登录
            CommonPageExchange.goLoginPage(ahaschoolHost, LoginActivity.LOGIN_ENTRY_ORDER, null);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return false;
        }
        if (!UserInfoManager.getInstance().hasMobile()) {//未绑定手机号，去绑定
            CommonPageExchange.goBindPhonePage(ahaschoolHost);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.bind_phone_first);
            return false;
        }

        return true;
    }

    /**
     * Every argument overwrites the stored one, even when null, so later clicks act on the latest
     * data.
     */
    public void process(String videoGroupId, String videoGroupTitle, String videoGroupCoverPic, ProductBean productBean, PurchaseStatusBean purchaseStatusBean) {
        this.productBean = productBean;
        this.videoGroupId = videoGroupId;
        this.videoGroupTitle = videoGroupTitle;
        this.videoGroupCoverPic = videoGroupCoverPic;
        this.purchaseStatusBean = purchaseStatusBean;
        // Cancelled first so a countdown from the previous status cannot keep ticking into the new
        // state.
        releaseLeftCountdownTimer();
        // With no product the whole bar is hidden and the status is not looked at.
        if (productBean == null) {
            hideButtons();
        } else {
            llRootContainer.setVisibility(View.VISIBLE);
            // Clearing every group before showing one keeps a state from an earlier call from
            // staying visible next to the new one.
            hideAllStatusButton();
            progressButtonType();
        }
    }

    public void hideButtons() {
        llRootContainer.setVisibility(View.GONE);
    }

    public void release() {
        releaseLeftCountdownTimer();
    }

    private void initView() {
        // One listener serves every clickable view and dispatches on the view id; several ids
        // share one action, such as the four single-buy containers.
        View.OnClickListener onClickListener = view -> {
            VdsAgent.lambdaOnClick(view);
            switch (view.getId()) {
                case R.id.ll_buy_bottom_button_membership_single_buy_container:
                case R.id.ll_buy_bottom_button_single_buy_container:
                case R.id.ll_buy_bottom_button_normal_single_buy_container:
                case R.id.ll_buy_bottom_button_membership_expire_single_buy_container: {//单课购买
                    onSingleBuy();
                    break;
                }
                case R.id.ll_buy_bottom_button_join_membership_container://加入会员
                case R.id.ll_buy_bottom_button_renew_container://会员即将到期
                case R.id.ll_buy_bottom_button_membership_expire_renew_container: {//会员过期
                    onSubscribeMembership();
                    break;
                }
                case R.id.ll_buy_bottom_button_normal_group_container: {//拼单购买
                    onGroupBuy();
                    break;
                }
                case R.id.ll_buy_bottom_button_membership_study_container://会员学习
                case R.id.ll_buy_bottom_button_normal_study_container://已购买点击学习
                case R.id.tv_buy_bottom_button_membership_advent_study: {//会员即将到期点击立即学习
                    onStudy();
                    break;
                }
                case R.id.tv_buy_bottom_button_group_buy_progressing: {//拼单进度
                    onShowGroupBuyProgressingDialog();
                    break;
                }
                case R.id.tv_buy_bottom_button_login: {//登录
                    // productBean is null if the bar is tapped before any process call; then only
                    // the analytics event is skipped and the login page still opens.
                    if (productBean != null) {
                        EventAnalyticsUtil.onEventCourseDetailLoginGuide(activity.getApplicationContext(), productBean.product_id);
                    }
                    CommonPageExchange.goLoginPage(new AhaschoolHost(activity), LoginActivity.LOGIN_ENTRY_LOGIN, null);
                    break;
                }
                case R.id.tv_buy_bottom_button_not_start: {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.buy_bottom_not_start_tips);
                    break;
                }
                case R.id.tv_buy_bottom_button_over: {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.buy_bottom_over_tips);
                    break;
                }
                case R.id.tv_buy_bottom_button_sold_out: {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.buy_bottom_sold_out_tips);
                    break;
                }
                // Needs login first; after that the forward URL stored on the status opens in a
                // web view. The return here leaves the listener just as break would.
                case R.id.ll_buy_bottom_button_membership_exclusive_container: {
                    if (!LoginManager.isLogin()) {//未登录，去登录
                        CommonPageExchange.goLoginPage(new AhaschoolHost(activity), LoginActivity.LOGIN_ENTRY_LOGIN, null);
                        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                        return;
                    }
                    if (purchaseStatusBean != null) {
                        CommonPageExchange.showWebView(new AhaschoolHost(activity), "", purchaseStatusBean.custom_button_forward_url);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        };
        // Only the root is searched in the activity; every other view is searched under it. Hiding
        // the root here keeps the bar gone until process supplies a product.
        llRootContainer = activity.findViewById(R.id.ll_buy_bottom_button_root_container);
        hideButtons();
        llMembershipBuyContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_buy_container);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_single_buy_container).setOnClickListener(onClickListener);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_join_membership_container).setOnClickListener(onClickListener);
        llBuyAndLoginContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_buy_login_container);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_single_buy_container).setOnClickListener(onClickListener);
        llRootContainer.findViewById(R.id.tv_buy_bottom_button_login).setOnClickListener(onClickListener);
        llNormalBuyContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_buy_container);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_single_buy_container).setOnClickListener(onClickListener);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_group_container).setOnClickListener(onClickListener);
        llMembershipStudyContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_study_container);
        llMembershipStudyContainer.setOnClickListener(onClickListener);
        // The field is typed as TextView, so the view with this id must be a TextView or the
        // assignment fails with a ClassCastException.
        tvNormalStudy = llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_study_container);
        tvNormalStudy.setOnClickListener(onClickListener);
        llMembershipAdventContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_advent_container);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_renew_container).setOnClickListener(onClickListener);
        llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_advent_study).setOnClickListener(onClickListener);
        llMembershipExpireContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_expire_container);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_expire_renew_container).setOnClickListener(onClickListener);
        llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_expire_single_buy_container).setOnClickListener(onClickListener);
        tvGroupBuyProgressing = llRootContainer.findViewById(R.id.tv_buy_bottom_button_group_buy_progressing);
        tvGroupBuyProgressing.setOnClickListener(onClickListener);
        tvNotStart = llRootContainer.findViewById(R.id.tv_buy_bottom_button_not_start);
        tvNotStart.setOnClickListener(onClickListener);
        tvOver = llRootContainer.findViewById(R.id.tv_buy_bottom_button_over);
        tvOver.setOnClickListener(onClickListener);
        tvSoldOut = llRootContainer.findViewById(R.id.tv_buy_bottom_button_sold_out);
        tvSoldOut.setOnClickListener(onClickListener);
        llMembershipExclusiveContainer = llRootContainer.findViewById(R.id.ll_buy_bottom_button_membership_exclusive_container);
        llMembershipExclusiveContainer.setOnClickListener(onClickListener);
    }

    /**
     * Hides all twelve state groups but leaves the root as it is, so process can show the root and
     * then exactly one group.
     */
    private void hideAllStatusButton() {
        llMembershipBuyContainer.setVisibility(View.GONE);
        llNormalBuyContainer.setVisibility(View.GONE);
        llMembershipStudyContainer.setVisibility(View.GONE);
        tvNormalStudy.setVisibility(View.GONE);
        llMembershipAdventContainer.setVisibility(View.GONE);
        llMembershipExpireContainer.setVisibility(View.GONE);
        tvGroupBuyProgressing.setVisibility(View.GONE);
        tvSoldOut.setVisibility(View.GONE);
        tvOver.setVisibility(View.GONE);
        tvNotStart.setVisibility(View.GONE);
        llBuyAndLoginContainer.setVisibility(View.GONE);
        llMembershipExclusiveContainer.setVisibility(View.GONE);
    }

    /**
     * 处理按钮状态
     */
    private void progressButtonType() {
        // A null status, an empty button_type or an unknown code, through default, leaves the root
        // visible with no group shown, because every group was already hidden.
        if (purchaseStatusBean == null || TextUtils.isEmpty(purchaseStatusBean.button_type)) return;
        switch (purchaseStatusBean.button_type) {
            // Logged-in users get the membership buy group and logged-out users get the
            // buy-and-login group. Each group has its own price view, so the matching one is
            // filled.
            case "8": {//购买
                //已登录显示会员购买，未登录显示登录按钮
                if (LoginManager.isLogin()) {
                    llMembershipBuyContainer.setVisibility(View.VISIBLE);
                    progressSinglePrice(llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_single_price));
                } else {
                    llBuyAndLoginContainer.setVisibility(View.VISIBLE);
                    progressSinglePrice(llRootContainer.findViewById(R.id.tv_buy_bottom_button_single_price));
                }
                break;
            }
            case "4": {//常规购买
                llNormalBuyContainer.setVisibility(View.VISIBLE);
                progressNormalBuyView();
                break;
            }
            case "9": {//会员学习
                // The study states "9", "10" and "2" show their button only on the detail page; on
                // other pages the bar stays visible but empty.
                if (isCourseDetailPage) {
                    llMembershipStudyContainer.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "10": {// 会员即将到期
                if (isCourseDetailPage) {
                    llMembershipAdventContainer.setVisibility(View.VISIBLE);
                    progressAdventTime();
                }
                break;
            }
            case "2": {//已购买学习
                if (isCourseDetailPage) {
                    tvNormalStudy.setVisibility(View.VISIBLE);
                }
                break;
            }
            case "1": {//拼单进行中
                tvGroupBuyProgressing.setVisibility(View.VISIBLE);
                groupBuyProgressing();
                break;
            }
            case "5": {//未开售
                tvNotStart.setVisibility(View.VISIBLE);
                break;
            }
            case "6": {//已结束
                tvOver.setVisibility(View.VISIBLE);
                break;
            }
            case "7": {//售罄
                tvSoldOut.setVisibility(View.VISIBLE);
                break;
            }
            // Unlike the study states, the expired-membership group is shown on any page, with the
            // single price and the expiry tip filled in.
            case "11": {//会员已过期
                llMembershipExpireContainer.setVisibility(View.VISIBLE);
                progressSinglePrice(llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_expire_single_price));
                progressExpireTime();
                break;
            }
            case "12": {//会员专享
                llMembershipExclusiveContainer.setVisibility(View.VISIBLE);
                handleMemberExclusive();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void handleMemberExclusive() {
        // Main title and subtitle come straight from the status's custom button fields.
        if (purchaseStatusBean != null) {
            ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_exclusive_title)).setText(purchaseStatusBean.custom_button_main_title);
            ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_exclusive_des)).setText(purchaseStatusBean.custom_button_subtitle);
        }
    }

    /**
     * 处理拼团进度
     */
    private void groupBuyProgressing() {
        // Without a group buy id the progress button still shows, but no countdown is started.
        if (purchaseStatusBean == null || TextUtils.isEmpty(purchaseStatusBean.groupbuy_id))
            return;

        // The text is zeroed first so the button reads 00:00:00 when the end time has already
        // passed and no timer starts.
        resetLeftTime();
        // Integer division truncates. For example, an end time 90 500 ms ahead gives 90 seconds; a
        // past end time gives zero or a negative number.
        groupBuyLeftTimeSecond = (DateUtil.date2millis(purchaseStatusBean.group_end_time) - System.currentTimeMillis()) / 1000;
        startLeftCountdownTimer();
    }

    private void progressSinglePrice(TextView tvSinglePrice) {
        if (productBean == null || tvSinglePrice == null) return;
        // Always shows buy_lowest_price, formatted by StringUtil.formatBalance into the
        // R.string.price template, whichever container holds the view.
        tvSinglePrice.setText(activity.getString(R.string.price, StringUtil.formatBalance(productBean.buy_lowest_price)));
    }

    /**
     * 处理常规购买
     */
    private void progressNormalBuyView() {
        if (productBean == null) return;
        // When Build.isVivoCombined() is true, the category is rewritten in place on the stored
        // product. "2" becomes "-1", which falls to default and hides both buttons, and "4"
        // becomes "3", which leaves single buy only. A second call finds "-1" or "3" and changes
        // nothing.
        if (Build.isVivoCombined()) {//vivo渠道调整商品类别
            if (TextUtils.equals(productBean.category, "2")) {
                productBean.category = "-1";
            } else if (TextUtils.equals(productBean.category, "4")) {
                productBean.category = "3";
            }
        }
        LinearLayout llSingleBuy = llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_single_buy_container);
        LinearLayout llGroup = llRootContainer.findViewById(R.id.ll_buy_bottom_button_normal_group_container);
        TextView tvSinglePrice = llRootContainer.findViewById(R.id.tv_buy_bottom_button_normal_single_price);
        TextView tvSinglePriceDex = llRootContainer.findViewById(R.id.tv_buy_bottom_button_normal_single_price_dex);
        // category must be non-null, because a switch on a null String throws a
        // NullPointerException.
        switch (productBean.category) {
            case "2":{//只能拼单
                llSingleBuy.setVisibility(View.GONE);
                llGroup.setVisibility(View.VISIBLE);
                break;
            }
            case "3":{//只能单课购买
                llSingleBuy.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.GONE);
                // Colours are set on every call because the same views are reused. Single-only
                // gets a blue background with white text, and both-allowed gets a white background
                // with black text.
                llSingleBuy.setBackgroundResource(R.color.primary_blue);
                tvSinglePrice.setTextColor(ContextCompat.getColor(activity, R.color.white));
                tvSinglePriceDex.setTextColor(ContextCompat.getColor(activity, R.color.white));
                break;
            }
            case "4":{//单课和拼单都可以
                llSingleBuy.setVisibility(View.VISIBLE);
                llGroup.setVisibility(View.VISIBLE);
                llSingleBuy.setBackgroundResource(R.color.white);
                tvSinglePrice.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
                tvSinglePriceDex.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
                break;
            }
            default: {
                llSingleBuy.setVisibility(View.GONE);
                llGroup.setVisibility(View.GONE);
                break;
            }
        }
        // Both prices and the group size text are filled even when the default branch hid the
        // buttons.
        progressSinglePrice(tvSinglePrice);
        ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_group_price)).setText(activity.getString(R.string.price, StringUtil.formatBalance(productBean.group_lowest_price)));
        ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_group_price_des)).setText(activity.getString(R.string.buy_bottom_button_group, StringUtil.num2CN(productBean.group_min_num)));
    }

    /**
     * 处理会员即将到期时间
     */
    private void progressAdventTime() {
        String days;
        // A same-day expiry gets its own message; otherwise expire_surplus_day is put into the
        // days template.
        if (UserInfoManager.getInstance().getUserMembershipInfo().isTodayExpire()) {//今天过期
            days = activity.getString(R.string.membership_today_expire);
        } else {
            days = activity.getString(R.string.membership_expire_data_tips, UserInfoManager.getInstance().getUserMembershipInfo().expire_surplus_day);
        }

        ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_advent_time)).setText(days);
    }

    /**
     * 处理会员过期提示
     */
    private void progressExpireTime() {
        ((TextView) llRootContainer.findViewById(R.id.tv_buy_bottom_button_membership_expire_days)).setText(activity.getString(R.string.membership_expire_tip));
    }

    /**
     * 开始剩余拼团时间倒计时
     */
    private void startLeftCountdownTimer() {
        // No timer is created for zero or negative seconds, so the text stays at the 00:00:00 set
        // by resetLeftTime.
        releaseLeftCountdownTimer();
        if (groupBuyLeftTimeSecond <= 0)
            return;

        // For example, 90 seconds gives a 90 000 ms timer that ticks every 1000 ms.
        groupBuyLeftCountdownTimer = new CountDownTimer(groupBuyLeftTimeSecond * 1000, 1000) {
            @Override
            public void onTick(long inMillisLeft) {
                // CountDownTimer fires its first onTick right after start, so with 90 computed
                // seconds the first value shown is 89.
                groupBuyLeftTimeSecond--;
                formatLeftTime();
            }

            @Override
            public void onFinish() {
                resetLeftTime();
                // When the group time runs out, the host reloads its data so a new status can come
                // back through process; this is skipped if the activity is finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.onReloadData();
                }
            }
        };
        groupBuyLeftCountdownTimer.start();
    }

    /**
     * 清理倒计时对象
     */
    private void releaseLeftCountdownTimer() {
        if (groupBuyLeftCountdownTimer != null) {
            groupBuyLeftCountdownTimer.cancel();
            groupBuyLeftCountdownTimer = null;
        }
    }

    /**
     * Writes a zero time into the buy_progressing template; it is used both before a countdown and
     * when one ends.
     */
    private void resetLeftTime() {
        if (tvGroupBuyProgressing != null) {
            tvGroupBuyProgressing.setText(activity.getString(R.string.buy_progressing, "00:00:00"));
        }
    }

    /**
     * 格式化拼团时间
     */
    private void formatLeftTime() {
        // Once the count reaches zero, any further tick shows 00:00:00 instead of a formatted
        // negative time.
        if (groupBuyLeftTimeSecond <= 0) {
            resetLeftTime();
        } else {
            tvGroupBuyProgressing.setText(activity.getString(R.string.buy_progressing, DateUtil.formatGroupBuyLeftTime(groupBuyLeftTimeSecond)));
        }
    }

    /**
     * 点击购买按钮, 需要用户确认时弹框提示用户
     *
     * @param buyType （1：单课，2：拼团）
     */
    private void onClickBuy(String buyType) {
        // The dialog appears only when the status asks for confirmation. Its positive button goes
        // on to the payment page, and cancel or back just dismisses it.
        if (purchaseStatusBean != null && purchaseStatusBean.is_need_confirm_pay) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tips);
            builder.setMessage(R.string.buy_confirm_tips);
            builder.setPositiveButton(R.string.buy_confirm_ok, (dialog, which) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which);
                showPaymentPage(buyType);
            });
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                VdsAgent.lambdaOnDialogClick(dialog, which);
            });
            builder.show();
        } else {
            showPaymentPage(buyType);
        }
    }

    private void showPaymentPage(String buyType) {
        if (productBean != null) {
            // delivery_type "3" opens a payment dialog over the current page. Any other value,
            // null included, opens the order confirmation page, which also gets the cover picture.
            if (!TextUtils.equals(productBean.delivery_type, "3")) {
                CommonPageExchange.goOrderConfirmationPage(new AhaschoolHost(activity), productBean, buyType, videoGroupTitle, videoGroupCoverPic);
            } else {
                FragmentController.showDialogFragment(activity.getSupportFragmentManager(), DialogPaymentFragment.getInstance(productBean, buyType, videoGroupTitle));
            }
        }
    }

    /**
     * 单课购买点击事件
     */
    private void onSingleBuy() {
        // A missing product or an empty video group id ignores the tap without any message. The
        // analytics event is sent before the permission check, so taps from users who are not
        // logged in are still counted.
        if (activity == null || activity.isFinishing() || productBean == null || TextUtils.isEmpty(videoGroupId))
            return;

        EventAnalyticsUtil.onEventSingleBuy(activity.getApplicationContext(), videoGroupId, videoGroupTitle);

        if (!hasBuyPermission(new AhaschoolHost(activity))) return;

        // "1" makes showPaymentPage and getProductPriceByBuyType treat this as a single-course
        // purchase.
        onClickBuy("1");
    }

    /**
     * 拼单点击事件
     */
    private void onGroupBuy() {
        if (activity == null || activity.isFinishing() || productBean == null || TextUtils.isEmpty(videoGroupId))
            return;

        EventAnalyticsUtil.onEventGroupBuy(activity.getApplicationContext(), videoGroupId, videoGroupTitle);

        if (!hasBuyPermission(new AhaschoolHost(activity))) return;

        // "2" marks a group purchase, so prices come from group_lowest_price.
        onClickBuy("2");
    }

    /**
     * 学习点击事件
     */
    private void onStudy() {
        // A single course opens its class page by course_id; anything else opens the home page on
        // the study tab.
        if (productBean.isSingleCourse()) {
            CommonPageExchange.goAttendClassPage(new AhaschoolHost(activity), productBean.course_id);
        } else {
            CommonPageExchange.goHome(new AhaschoolHost(activity), R.id.home_bottom_navigation_study);
        }
    }

    /**
     * 点击开通和续费会员按钮
     */
    private void onSubscribeMembership() {
        if (purchaseStatusBean == null || TextUtils.isEmpty(purchaseStatusBean.button_type))
            return;

        // pageKey depends on both button_type and the page. "8" and "11" have a fallback key for
        // other pages, "10" off the detail page and any other code leave it null. For example,
        // "11" on the detail page gives overdue_renewal_detailspage.
        String pageKey = null;
        Context context = activity.getApplicationContext();
        switch (purchaseStatusBean.button_type) {
            case "8": {//加入会员
                pageKey = "JoinMember_VideoRoom_Bottom";
                if (isCourseDetailPage) {
                    EventAnalyticsUtil.onEventCourseDetailJoinMembership(context, videoGroupTitle);
                    pageKey = "join_member_details_page";
                }
                break;
            }
            case "10": {//会员即将到期 续费会员
                if (isCourseDetailPage) {
                    EventAnalyticsUtil.onEventCourseDetailMembershipAdvent(context, videoGroupTitle);
                    pageKey = "on_schedule_detailspage";
                }
                break;
            }
            case "11": {//会员过期 续费会员
                pageKey = "Renew_VideoRoom_Bottom";
                if (isCourseDetailPage) {
                    EventAnalyticsUtil.onEventCourseDetailMembershipExpireRenew(context, videoGroupTitle);
                    pageKey = "overdue_renewal_detailspage";
                }
                break;
            }
            default: {
                break;
            }
        }
        // The subscribe page opens for every button type, with the URL built from whatever key was
        // chosen, null included.
        CommonPageExchange.showWebView(new AhaschoolHost(activity), "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(pageKey));
    }

    private void onShowGroupBuyProgressingDialog() {
        // Both the video group id and the group buy id are needed, because the progress dialog is
        // built from the pair.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(videoGroupId))
            return;

        if (purchaseStatusBean == null || TextUtils.isEmpty(purchaseStatusBean.groupbuy_id))
            return;

        FragmentController.showDialogFragment(activity.getSupportFragmentManager(), DialogGroupBuyProgressingFragment.getInstance(purchaseStatusBean.groupbuy_id, videoGroupId));
    }
}
