/*
 * Fills the personal-page header card for a logged-in member: the child's name, gender, age and
 * avatar come from UserInfoManager, and the renewal label and expiry line come from the
 * MembershipInfoBean stored by setData. init attaches five click handlers once, and each handler
 * reads the stored bean only when tapped. With no bean stored, a handler either does nothing,
 * falls back to a null source tag, or does not need the bean at all. The handlers open web pages
 * whose URLs come from ConfigInfoManager, pick a source tag from show_status, and log analytics
 * events alongside the navigation.
 */
package com.zenrelin.ahaschool.view.component.processor.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.framework.Constants;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomePersonalMemberInfoProcessor extends BaseViewProcessor<MembershipInfoBean> {

    public HomePersonalMemberInfoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // Each listener first reports the click to the VdsAgent tracking SDK and then runs its
        // handler; the listeners are attached here once, not on every bind.
        contentView.findViewById(R.id.tv_manage_renew).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressManageRenew();
        });
        contentView.findViewById(R.id.tv_member_info_equity).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressMembershipRightUrl();
        });
        contentView.findViewById(R.id.tv_member_info_renew).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressMembershipBuy();
        });
        contentView.findViewById(R.id.tv_member_info_purchase_record).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressMemberHistory();
        });
        contentView.findViewById(R.id.iv_child_avatar).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressAvatarClick();
        });
    }

    private void progressAvatarClick() {
        // Passes the avatar view and a transition name string to the edit-profile page, then logs
        // the avatar click with source code "3"; the non-member header logs the same event with
        // "1" or "2".
        CommonPageExchange.goEditChildProfilePage(ahaschoolHost, contentView.findViewById(R.id.iv_child_avatar), ahaschoolHost.activity.getString(R.string.transition_child_info_avatar));
        EventAnalyticsUtil.onEventHomePersonalChildAvatarClick(ahaschoolHost.context.getApplicationContext(), "3");
    }

    @Override
    protected boolean isDataEmpty() {
        // The card counts as empty for visitors and for logged-in users who are not members, which
        // contrasts with HomePersonalNonMemberInfoProcessor, which is empty only for members.
        return !LoginManager.isLogin() || !UserInfoManager.getInstance().isMembership();
    }

    @Override
    protected void setData(MembershipInfoBean membershipInfoBean) {
        this.data = membershipInfoBean;
    }

    @Override
    protected void bindData() {
        // Child info is read from UserInfoManager rather than from data, so it is refreshed even
        // when no membership bean has been stored.
        loadChildInfo();
        // With a bean, the manage-renew label and the status line both switch on isContractMember:
        // contract members get the auto-pay label and the continuing tip, and others get the
        // open-continue label and an expiry tip built from expire_time formatted by
        // DateUtil.format2YMD.
        if (data != null) {
            ((TextView) contentView.findViewById(R.id.tv_manage_renew)).setText(data.isContractMember() ? ahaschoolHost.context.getString(R.string.membership_auto_pay) : ahaschoolHost.context.getString(R.string.membership_open_continue_month));
            TextView tvMemberStatus = contentView.findViewById(R.id.tv_member_status);
            tvMemberStatus.setText(data.isContractMember() ? ahaschoolHost.context.getString(R.string.membership_info_continues_tips) : ahaschoolHost.context.getString(R.string.membership_info_expire_tips, DateUtil.format2YMD(data.expire_time, 1)));
            // Text colour and background are chosen from isNearExpire, independently of the
            // contract flag, so a contract member near expiry still gets the near-expire styling.
            tvMemberStatus.setTextColor(ContextCompat.getColor(ahaschoolHost.context, data.isNearExpire() ? R.color.membership_near_expire : R.color.membership_transparent_70));
            tvMemberStatus.setBackground(ContextCompat.getDrawable(ahaschoolHost.context, data.isNearExpire() ? R.drawable.drawable_member_info_near_expire_time : R.drawable.drawable_member_info_expire_time));
        }
    }

    private void loadChildInfo() {
        Context context = ahaschoolHost.context;
        // Reads the child profile cached in UserInfoManager; on the next line an empty or null
        // name falls back to the home_personal_edit_child_name string.
        ChildInfoBean childInfoBean = UserInfoManager.getInstance().getUserChildInfo();
        ((TextView) contentView.findViewById(R.id.tv_child_name)).setText(!TextUtils.isEmpty(childInfoBean.name) ? childInfoBean.name : context.getString(R.string.home_personal_edit_child_name));
        // Any non-null gender other than USER_SEX_BOY, compared with ObjectUtil.equals, is shown
        // as girl with the girl icon.
        boolean isMaleGender = ObjectUtil.equals(childInfoBean.gender, Constants.UserSex.USER_SEX_BOY);
        TextView textGenderView = contentView.findViewById(R.id.tv_child_gender);
        // A null gender hides the label, and the else branch sets it VISIBLE again because the
        // same view may have been hidden by an earlier bind.
        if (childInfoBean.gender == null) {
            textGenderView.setVisibility(View.GONE);
        } else {
            textGenderView.setVisibility(View.VISIBLE);
            textGenderView.setText(isMaleGender ? context.getString(R.string.choose_sex_boy) : context.getString(R.string.choose_sex_girl));
            textGenderView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, isMaleGender ? R.drawable.home_personal_member_boy_icon : R.drawable.home_personal_member_girl_icon), null, null, null);
        }
        TextView textAgeView = contentView.findViewById(R.id.tv_child_age);
        // Age follows the same pattern: it is hidden when null, and otherwise the value is passed
        // as the format argument of the age_unit string.
        if (childInfoBean.age == null) {
            textAgeView.setVisibility(View.GONE);
        } else {
            textAgeView.setVisibility(View.VISIBLE);
            textAgeView.setText(context.getString(R.string.age_unit, childInfoBean.age));
        }
        // Loads the avatar from its network URL, passing the white default avatar drawable and a
        // CircleTransformation; the non-member header passes the gray drawable instead.
        PictureUtil.loadNetPictureToImageView(contentView.findViewById(R.id.iv_child_avatar), childInfoBean.avatar, "5", R.drawable.common_child_avatar_white, new CircleTransformation());
    }

    /**
     * 接口返回状态为 5 表示开通自动续费, 点击管理续费跳转管理页面, 其他状态均为未开通自动续费跳转至续费开通页面
     */
    private void progressManageRenew(){
        // When no bean or no status is stored, nothing happens at all, not even analytics.
        if (data != null && data.show_status != null) {
            // Status 5 opens the auto-renew management page; any other status opens the subscribe
            // page with a source only for 2 or 6. For example, status 6 gives
            // "membership_recharge_mymanagement" and status 3 passes null.
            if (ObjectUtil.equals(data.show_status, 5)) {
                CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipAutoRenewUrl());
                EventAnalyticsUtil.onEventHomePersonalManageRenewClick(ahaschoolHost.context.getApplicationContext());
            } else {
                String source = null;
                if (ObjectUtil.equals(data.show_status, 2)) {
                    source = "marketing_recharge_mymanagement";
                } else if (ObjectUtil.equals(data.show_status, 6)) {
                    source = "membership_recharge_mymanagement";
                }
                CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(source));
                EventAnalyticsUtil.onEventHomePersonalOpenAuthRenewClick(ahaschoolHost.context.getApplicationContext());
            }
        }
    }

    private void progressMembershipBuy(){
        // Unlike progressManageRenew, this always opens the subscribe page and logs the renew
        // click; show_status only chooses the source tag and one extra event. For example, status
        // 5 gives "membership_recharge_mymanagement_continuity" plus the continuous-buy event, and
        // a missing bean passes null.
        String source = null;
        if (data != null && data.show_status != null) {
            if (ObjectUtil.equals(data.show_status, 2)) {
                source = "marketing_recharge_mymanagement";
                EventAnalyticsUtil.onEventExperienceMembershipBuy(ahaschoolHost.context.getApplicationContext());
            } else if (ObjectUtil.equals(data.show_status, 5)) {
                source = "membership_recharge_mymanagement_continuity";
                EventAnalyticsUtil.onEventContinuesMembershipBuy(ahaschoolHost.context.getApplicationContext());
            } else if (ObjectUtil.equals(data.show_status, 6)) {
                source = "membership_recharge_mymanagement";
                EventAnalyticsUtil.onEventNonContinuesMembershipBuy(ahaschoolHost.context.getApplicationContext());
            }
        }
        CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(source));
        EventAnalyticsUtil.onEventHomePersonalMembershipRenewClick(ahaschoolHost.context.getApplicationContext());
    }

    private void progressMembershipRightUrl(){
        // The privilege page opens only when privilege_level_id is present, and that id is
        // substituted into the configured URL's privilege_level_id query parameter; the equity
        // click event is logged either way.
        if (data != null && !TextUtils.isEmpty(data.privilege_level_id)) {
            String url = StringUtil.replaceUrlQuery(ConfigInfoManager.getInstance().getMembershipPrivilegeUrl(), "privilege_level_id", data.privilege_level_id);
            CommonPageExchange.showWebView(ahaschoolHost, "", url);
        }
        EventAnalyticsUtil.onEventHomePersonalMembershipEquityClick(ahaschoolHost.context.getApplicationContext());
    }

    private void progressMemberHistory(){
        // The purchase-record page needs no membership data, so this handler works even before
        // setData has stored a bean.
        CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipRechargeRecordUrl());
        EventAnalyticsUtil.onEventHomePersonalMembershipHistoryClick(ahaschoolHost.context.getApplicationContext());
    }

}
