/*
 * Fills the personal-page header for visitors and non-members and drives the nested
 * open-membership banner. init creates a HomePersonalOpenMembershipProcessor on the
 * view_open_membership subview and gives it a callback that logs analytics here. bindData
 * refreshes the child header and passes the membership info held by UserInfoManager to that
 * banner. The header has two layouts: a visitor layout with a login guide, and a logged-in layout
 * with name, gender, age and avatar. Tapping the header either shows a login toast or opens the
 * child profile editor.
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
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.CircleTransformation;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomePersonalNonMemberInfoProcessor extends BaseViewProcessor<MembershipInfoBean> {

    /**
     * Created in init and used in bindData, so bindData relies on init having run first.
     */
    private HomePersonalOpenMembershipProcessor openMembershipProcessor;

    public HomePersonalNonMemberInfoProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        // The banner calls this callback after it has opened its own subscribe page, so the
        // callback only logs events.
        openMembershipProcessor = new HomePersonalOpenMembershipProcessor(ahaschoolHost, contentView.findViewById(R.id.view_open_membership), v -> {
            VdsAgent.lambdaOnClick(v);
            onEventOpenMembership();
        });
    }

    @Override
    protected boolean isDataEmpty() {
        // Empty only when UserInfoManager reports a membership; login state is not checked, so the
        // visitor layout in loadChildInfo can be reached.
        return UserInfoManager.getInstance().isMembership();
    }

    @Override
    protected void setData(MembershipInfoBean membershipInfoBean) {
        this.data = membershipInfoBean;
    }

    @Override
    protected void bindData() {
        loadChildInfo();
        // The banner receives the bean from UserInfoManager, while onEventOpenMembership reads
        // this card's own data, so the two can differ if setData was given another bean.
        openMembershipProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo());
        // Attached on each bind rather than in init; setOnClickListener replaces the previous
        // listener, so repeated binds still leave one handler.
        contentView.findViewById(R.id.cl_child_info_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressLoginPageChange();
        });
    }

    private void loadChildInfo() {
        Context context = ahaschoolHost.context;
        ImageView ivAvatarView = contentView.findViewById(R.id.iv_child_avatar);
        TextView tvChildName = contentView.findViewById(R.id.tv_child_name);
        ChildInfoBean childInfoBean = UserInfoManager.getInstance().getUserChildInfo();
        // Visitor branch: shows the visitor name, gray avatar and login guide, hides gender and
        // watermark, and returns before reading child fields; each visibility change is mirrored
        // to VdsAgent.
        if (!LoginManager.isLogin()) {
            tvChildName.setText(context.getString(R.string.home_personal_visitor_username));
            ivAvatarView.setImageResource(R.drawable.common_child_avatar_gray);
            View loginGuideView = contentView.findViewById(R.id.tv_login_guide);
            loginGuideView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(loginGuideView, View.VISIBLE);
            View genderContainerView = contentView.findViewById(R.id.ll_child_gender_container);
            genderContainerView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(genderContainerView, View.GONE);
            View watermarkView = contentView.findViewById(R.id.home_personal_header_watermark);
            watermarkView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(watermarkView, View.GONE);
            return;
        }
        // The logged-in branch resets every visibility the visitor branch set, because the same
        // views persist across binds, for example after a login.
        View loginGuideView = contentView.findViewById(R.id.tv_login_guide);
        loginGuideView.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(loginGuideView, View.GONE);
        View genderContainerView = contentView.findViewById(R.id.ll_child_gender_container);
        genderContainerView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(genderContainerView, View.VISIBLE);
        View watermarkView = contentView.findViewById(R.id.home_personal_header_watermark);
        watermarkView.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(watermarkView, View.VISIBLE);
        tvChildName.setText(!TextUtils.isEmpty(childInfoBean.name) ? childInfoBean.name : context.getString(R.string.home_personal_edit_child_name));
        // Same gender and age rules as the member header, but with the non-member icons.
        boolean isMaleGender = ObjectUtil.equals(childInfoBean.gender, Constants.UserSex.USER_SEX_BOY);
        TextView textGenderView = contentView.findViewById(R.id.tv_child_gender);
        if (childInfoBean.gender == null) {
            textGenderView.setVisibility(View.GONE);
        } else {
            textGenderView.setVisibility(View.VISIBLE);
            textGenderView.setText(isMaleGender ? context.getString(R.string.choose_sex_boy) : context.getString(R.string.choose_sex_girl));
            textGenderView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, isMaleGender ? R.drawable.home_personal_non_member_boy_icon : R.drawable.home_personal_non_member_girl_icon), null, null, null);
        }
        TextView textAgeView = contentView.findViewById(R.id.tv_child_age);
        if (childInfoBean.age == null) {
            textAgeView.setVisibility(View.GONE);
        } else {
            textAgeView.setVisibility(View.VISIBLE);
            textAgeView.setText(context.getString(R.string.age_unit, childInfoBean.age));
        }
        PictureUtil.loadNetPictureToImageView(ivAvatarView, childInfoBean.avatar, "5", R.drawable.common_child_avatar_gray, new CircleTransformation());
    }

    private void progressLoginPageChange(){
        // A false result shows the login-first toast, logs the avatar event with "1" and skips the
        // editor; logged-in taps open the editor and log "2".
        if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            EventAnalyticsUtil.onEventHomePersonalChildAvatarClick(ahaschoolHost.context.getApplicationContext(), "1");
            return;
        }
        CommonPageExchange.goEditChildProfilePage(ahaschoolHost, contentView.findViewById(R.id.iv_child_avatar), ahaschoolHost.activity.getString(R.string.transition_child_info_avatar));
        EventAnalyticsUtil.onEventHomePersonalChildAvatarClick(ahaschoolHost.context.getApplicationContext(), "2");
    }

    /**
     * 开通会员点击统计埋点
     */
    private void onEventOpenMembership() {
        // Statuses 3 and 4 each add a specific buy event, and the open-membership click is always
        // logged, tagged "1" for visitors and "2" for logged-in users.
        if (data != null && data.show_status != null) {
            if (ObjectUtil.equals(data.show_status, 3)) {
                EventAnalyticsUtil.onEventNonMembershipBuy(ahaschoolHost.context.getApplicationContext());
            } else if (ObjectUtil.equals(data.show_status, 4)) {
                EventAnalyticsUtil.onEventExpireMembershipBuy(ahaschoolHost.context.getApplicationContext());
            }
        }
        EventAnalyticsUtil.onEventHomePersonalOpenMembershipClick(ahaschoolHost.context.getApplicationContext(), !LoginManager.isLogin() ? "1" : "2");
    }
}
