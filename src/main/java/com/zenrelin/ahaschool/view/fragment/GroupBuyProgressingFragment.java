/*
 * Shows one group-buy order's progress: a status line and icon, an hours/minutes/seconds countdown
 * to the group's end time, one action button, and a row of member avatar slots. The caller builds
 * it with getInstance, which puts the detail bean and a serializable button listener in the
 * arguments; initPageArguments reads them back. initView binds the views and an empty adapter
 * list. initData then sets status, buttons and timer from accomplish_status and refills that list.
 * The countdown owns one CountDownTimer that decrements leftTimeSecond; it is cancelled on view
 * destruction and reloads the page when it runs out.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseFragment;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.GroupBuyDetailBean;
import com.zenrelin.ahaschool.business.bean.UserInfoBean;
import com.zenrelin.ahaschool.view.adapter.GroupBuyApplyUserAdapter;
import com.zenrelin.ahaschool.view.adapter.component.LinearSpaceItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupBuyProgressingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys shared by getInstance and initPageArguments; both must use the same key for each
     * value.
     */
    private static final String ARG_GROUP_BUY_DETAIL = "argGroupBuyDetail";
    private static final String ARG_ON_BUTTON_CLICK_LISTENER = "argOnButtonClickListener";
    private GroupBuyDetailBean groupBuyDetailBean;
    private OnButtonClickListener onButtonClickListener;
    /**
     * Whole seconds still to go; set in initData, then decremented once per timer tick, and drives
     * formatLeftTime.
     */
    private long leftTimeSecond;
    private TextView tvLeftTimeHour;
    private TextView tvLeftTimeMinute;
    private TextView tvLeftTimeSecond;
    private CountDownTimer leftCountdownTimer;
    private View btnInvite;
    private View btnGoWatch;
    private View btnBuyAgain;
    /**
     * Backing list owned by applyUserAdapter; initData clears and refills it in place and then
     * notifies the adapter.
     */
    private List<GroupBuyApplyUserAdapter.ItemData> applyUserList;
    private GroupBuyApplyUserAdapter applyUserAdapter;

    /**
     * The listener goes into the Bundle through putSerializable, which is why
     * OnButtonClickListener extends Serializable.
     */
    public static GroupBuyProgressingFragment getInstance(GroupBuyDetailBean groupBuyDetailBean, OnButtonClickListener onButtonClickListener) {
        GroupBuyProgressingFragment fragment = new GroupBuyProgressingFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(ARG_GROUP_BUY_DETAIL, groupBuyDetailBean);
        arguments.putSerializable(ARG_ON_BUTTON_CLICK_LISTENER, onButtonClickListener);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if (arguments != null) {
            groupBuyDetailBean = (GroupBuyDetailBean) arguments.getSerializable(ARG_GROUP_BUY_DETAIL);
            onButtonClickListener = (OnButtonClickListener) arguments.getSerializable(ARG_ON_BUTTON_CLICK_LISTENER);
        }
    }

    @Override
    protected boolean isSaveInstanceState() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // Cancels the timer before the views go away, so no tick or finish callback writes to the
        // discarded TextViews or triggers a reload afterwards.
        releaseLeftCountdownTimer();
        super.onDestroyView();
    }

    @Override
    public void initView(View view) {
        tvLeftTimeHour = view.findViewById(R.id.tv_group_buy_left_time_hour);
        tvLeftTimeMinute = view.findViewById(R.id.tv_group_buy_left_time_minute);
        tvLeftTimeSecond = view.findViewById(R.id.tv_group_buy_left_time_second);
        btnInvite = view.findViewById(R.id.tv_group_buy_detail_button_invite);
        btnGoWatch = view.findViewById(R.id.ll_group_buy_detail_button_go_watch);
        btnBuyAgain = view.findViewById(R.id.tv_group_buy_detail_button_buy_again);
        btnInvite.setOnClickListener(this);
        btnGoWatch.setOnClickListener(this);
        btnBuyAgain.setOnClickListener(this);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // No item animator, so the full notifyDataSetChanged refill in initData replaces the
        // avatars without animating.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new LinearSpaceItemDecoration((int) getResources().getDimension(R.dimen.text_spacing_more_small)));
        applyUserList = new ArrayList<>();
        applyUserAdapter = new GroupBuyApplyUserAdapter(applyUserList);
        recyclerView.setAdapter(applyUserAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // initData reads the status views from getView(), so with no view there is nothing to
        // fill.
        if (getView() == null) {
            return;
        }
        TextView tvGroupBuyStatus = getView().findViewById(R.id.tv_group_buy_detail_status_text);
        ImageView ivGroupBuyStatus = getView().findViewById(R.id.iv_group_buy_detail_status);

        if (groupBuyDetailBean != null) {
            // countdown
            leftTimeSecond = (DateUtil.date2millis(groupBuyDetailBean.group_end_time) - System.currentTimeMillis()) / 1000;
            // Hides all three buttons first so that only the case below shows its own button; an
            // unknown status leaves none visible.
            hideAllStatusButton();
            switch (groupBuyDetailBean.accomplish_status) {
                case "1":
                case "2":
                    // Html.FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use
                    // the one-argument fromHtml.
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        tvGroupBuyStatus.setText(Html.fromHtml(getString(R.string.group_buy_detail_progressing_text, groupBuyDetailBean.left_num), Html.FROM_HTML_MODE_LEGACY));
                    }else {
                        tvGroupBuyStatus.setText(Html.fromHtml(getString(R.string.group_buy_detail_progressing_text, groupBuyDetailBean.left_num)));
                    }

                    startLeftCountdownTimer();
                    ivGroupBuyStatus.setVisibility(View.GONE);
                    btnInvite.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnInvite, View.VISIBLE);
                    break;
                case "3":
                    tvGroupBuyStatus.setText(R.string.group_buy_detail_success_text);
                    // On success the countdown stops and shows default digits when isGroupBuy() is
                    // true; otherwise it keeps counting down to the end time.
                    if (groupBuyDetailBean.isGroupBuy()) {
                        releaseLeftCountdownTimer();
                        resetLeftTime();
                    } else {
                        startLeftCountdownTimer();
                    }
                    ivGroupBuyStatus.setVisibility(View.VISIBLE);
                    ivGroupBuyStatus.setImageResource(R.drawable.group_buy_detail_success_icon);
                    btnGoWatch.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnGoWatch, View.VISIBLE);
                    break;
                case "4":
                    tvGroupBuyStatus.setText(R.string.group_buy_detail_fail_text);
                    releaseLeftCountdownTimer();
                    resetLeftTime();
                    ivGroupBuyStatus.setVisibility(View.VISIBLE);
                    ivGroupBuyStatus.setImageResource(R.drawable.group_buy_detail_fail_icon);
                    btnBuyAgain.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(btnBuyAgain, View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Runs even when the bean is null; progressApplyUsers then returns an empty list, so the
        // avatar row is cleared.
        applyUserList.clear();
        applyUserList.addAll(progressApplyUsers(groupBuyDetailBean));
        applyUserAdapter.notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, view);
        // Maps each button id to one listener callback; with no listener the click does nothing.
        switch (view.getId()) {
            case R.id.tv_group_buy_detail_button_invite:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onInvite();
                }
                break;
            case R.id.ll_group_buy_detail_button_go_watch:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onGoWatch();
                }
                break;
            case R.id.tv_group_buy_detail_button_buy_again:
                if (onButtonClickListener != null) {
                    onButtonClickListener.onBuyAgain();
                }
                break;
        }
    }

    private void formatLeftTime() {
        // Zero or negative time shows the default digits instead of formatting.
        if (leftTimeSecond <= 0) {
            resetLeftTime();
            return;
        }
        // Takes parts 0, 1 and 2 of the colon-split text as hours, minutes and seconds, so the
        // formatted string must have at least three parts.
        String[] splitLeftTimeArray = DateUtil.formatGroupBuyLeftTime(leftTimeSecond).split(":");
        tvLeftTimeHour.setText(splitLeftTimeArray[0]);
        tvLeftTimeMinute.setText(splitLeftTimeArray[1]);
        tvLeftTimeSecond.setText(splitLeftTimeArray[2]);
    }

    private void resetLeftTime() {
        // Each view is checked because this can run before initView has bound them.
        if (tvLeftTimeHour != null) {
            tvLeftTimeHour.setText(getString(R.string.group_buy_apply_default_time));
        }
        if (tvLeftTimeMinute != null) {
            tvLeftTimeMinute.setText(getString(R.string.group_buy_apply_default_time));
        }
        if (tvLeftTimeSecond != null) {
            tvLeftTimeSecond.setText(getString(R.string.group_buy_apply_default_time));
        }
    }

    private void startLeftCountdownTimer() {
        // Cancels any earlier timer first, so repeated initData calls never leave two timers
        // decrementing leftTimeSecond.
        releaseLeftCountdownTimer();
        if (leftTimeSecond > 0) {
            // Total duration leftTimeSecond * 1000 ms with one tick per second; for example 3725
            // seconds gives a 3725000 ms timer.
            leftCountdownTimer = new CountDownTimer(leftTimeSecond * 1000, 1000) {

                @Override
                public void onTick(long leftTime) {
                    // The displayed time comes from this counter, not from the onTick argument.
                    leftTimeSecond--;
                    formatLeftTime();
                }

                @Override
                public void onFinish() {
                    resetLeftTime();
                    // When time runs out the page reloads so the server can report the final
                    // status.
                    onReloadData();
                }
            };
            leftCountdownTimer.start();
        } else {
            resetLeftTime();
        }

    }

    private void releaseLeftCountdownTimer() {
        if (leftCountdownTimer != null) {
            leftCountdownTimer.cancel();
            leftCountdownTimer = null;
        }
    }

    private void hideAllStatusButton() {
        btnInvite.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnInvite, View.GONE);
        btnGoWatch.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnGoWatch, View.GONE);
        btnBuyAgain.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(btnBuyAgain, View.GONE);
    }

    /**
     * Builds at most eight avatar slots. Slot 0 is always the poster, using post_user.avatar; it
     * is null when nobody has applied. The slot count is the larger of group_min_num and the
     * applicant count; group_min_num must parse as an integer or parseInt throws
     * NumberFormatException. For example, with group_min_num "3" and 2 applicants: the poster,
     * applyusers[1], and one empty placeholder, all with the smaller flag set because the count is
     * at most 5.
     */
    private List<GroupBuyApplyUserAdapter.ItemData> progressApplyUsers(GroupBuyDetailBean groupBuyDetailBean) {
        List<GroupBuyApplyUserAdapter.ItemData> applyUserList = new ArrayList<>();

        // Validate parameter.
        if (groupBuyDetailBean == null || groupBuyDetailBean.applyusers == null || groupBuyDetailBean.post_user == null) {
            return applyUserList;
        }
        List<UserInfoBean> applyUsers = groupBuyDetailBean.applyusers;
        int appliedUserNumber = Integer.parseInt(groupBuyDetailBean.group_min_num) < applyUsers.size() ? applyUsers.size() : Integer.parseInt(groupBuyDetailBean.group_min_num);
        // More than 8 users are collapsed to 8 slots, with an ellipsis item before the last one.
        boolean isHideAppliedUser = appliedUserNumber > 8;
        appliedUserNumber = !isHideAppliedUser ? appliedUserNumber : 8;
        // Whether the applied users' avatars use the larger style.
        boolean isSmallerAppliedAvatar = appliedUserNumber <= 5;

        // Show master avatar.
        applyUserList.add(new GroupBuyApplyUserAdapter.ItemData((applyUsers.isEmpty() ? null : groupBuyDetailBean.post_user.avatar), true, (!applyUsers.isEmpty()), false, false));

        // Show applied users' avatar.
        if (!isHideAppliedUser) {
            // Starts at 1 because slot 0 is the poster item; indexes with no applicant get an
            // empty placeholder.
            for (int index = 1; index < appliedUserNumber; index++) {
                if (applyUsers.size() > index) {
                    applyUserList.add(new GroupBuyApplyUserAdapter.ItemData(applyUsers.get(index).avatar, isSmallerAppliedAvatar, false, false, false));
                } else {
                    applyUserList.add(new GroupBuyApplyUserAdapter.ItemData("", isSmallerAppliedAvatar, false, false, true));
                }
            }
        } else {
            // Collapsed form, for example group_min_num "10" with 3 applicants: the poster,
            // applyusers[1] and [2], three placeholders for indexes 3 to 5, the ellipsis item,
            // then a final placeholder because 3 < 8, giving eight items.
            for (int index = 1; index < (appliedUserNumber - 2); index++) {
                if (applyUsers.size() > index) {
                    applyUserList.add(new GroupBuyApplyUserAdapter.ItemData(applyUsers.get(index).avatar, false, false, false, false));
                } else {
                    applyUserList.add(new GroupBuyApplyUserAdapter.ItemData(null, false, false, false, true));
                }
            }
            applyUserList.add(new GroupBuyApplyUserAdapter.ItemData(null, false, false, true, false));
            // The last slot shows the last applicant only when there are at least eight
            // applicants; otherwise it is a placeholder.
            if (applyUsers.size() >= appliedUserNumber) {
                applyUserList.add(new GroupBuyApplyUserAdapter.ItemData((applyUsers.get(applyUsers.size() - 1).avatar), false, false, false, false));
            } else {
                applyUserList.add(new GroupBuyApplyUserAdapter.ItemData(null, false, false, false, true));
            }
        }
        return applyUserList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_group_buy_progressing;
    }

    /**
     * Actions the hosting screen handles for the three buttons; serializable so it can travel in
     * the fragment arguments.
     */
    public interface OnButtonClickListener extends Serializable {

        void onInvite();

        void onGoWatch();

        void onBuyAgain();
    }
}
