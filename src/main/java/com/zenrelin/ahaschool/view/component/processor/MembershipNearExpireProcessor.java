/*
 * Drives a banner that warns the user their membership is about to expire and offers a buy button
 * that opens the subscription web page. Whether the banner shows depends on the membership info
 * from UserInfoManager and on an optional count of days left on a course. The data passed to
 * process supplies the remaining-day text.
 */
package com.zenrelin.ahaschool.view.component.processor;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;

public class MembershipNearExpireProcessor extends BaseViewProcessor<MembershipInfoBean> {
    private String utmTerm;
    private View.OnClickListener onButtonClickListener;
    private Integer courseRemainingDay;

    public MembershipNearExpireProcessor(AhaschoolHost ahaschoolHost, View containerView, String utmTerm, View.OnClickListener onButtonClickListener) {
        super(ahaschoolHost, containerView);
        this.utmTerm = utmTerm;
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    protected void init() {
        //开通会员按钮
        TextView membershipBuyBtn = contentView.findViewById(R.id.tv_membership_right_text);
        // Opens the subscription page first, then forwards the click to the optional caller
        // listener.
        membershipBuyBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goOpenMembershipPage();
            if(onButtonClickListener != null){
                onButtonClickListener.onClick(v);
            }
        });
    }

    @Override
    protected void setData(MembershipInfoBean data) {
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null;
    }

    /**
     * The day count is stored before delegating so it is already current for any bindData run
     * during super.process; null means there is no course to compare against.
     */
    public void process(MembershipInfoBean data, Integer courseRemainingDay) {
        this.courseRemainingDay = courseRemainingDay;
        super.process(data);
    }

    @Override
    protected void bindData() {
        // Without a course day count only the near-expiry check applies.
        if(courseRemainingDay == null){
            progressNearExpire();
            return;
        }
        MembershipInfoBean userMembershipInfoBean = UserInfoManager.getInstance().getUserMembershipInfo();
        // Hidden when the course outlasts the membership: e.g. a normal member with
        // standard_member_expire_day 10 and courseRemainingDay 30 gives 30 > 10, so the banner is
        // hidden.
        boolean isStandardMembershipWillExpire = userMembershipInfoBean.isNormalMember() && userMembershipInfoBean.standard_member_expire_day != null && courseRemainingDay > userMembershipInfoBean.standard_member_expire_day;
        boolean isMarketingMembershipWillExpire = userMembershipInfoBean.isExperienceMember() && userMembershipInfoBean.marketing_member_expire_day != null && courseRemainingDay > userMembershipInfoBean.marketing_member_expire_day;
        if(isStandardMembershipWillExpire || isMarketingMembershipWillExpire){
            setContentViewVisibility(View.GONE);
        }else {
            progressNearExpire();
        }
    }

    private void progressNearExpire() {
        MembershipInfoBean userMembershipInfoBean = UserInfoManager.getInstance().getUserMembershipInfo();
        if(userMembershipInfoBean.isNearExpire()){
            setContentViewVisibility(View.VISIBLE);
            TextView surplusDate = contentView.findViewById(R.id.tv_membership_surplus_date);
            // Expiry status comes from UserInfoManager's membership info, while the day text comes
            // from the data passed to process.
            surplusDate.setText(data.isTodayExpire() ? ahaschoolHost.context.getString(R.string.membership_today_expire) : ahaschoolHost.context.getString(R.string.membership_expire_data_tips, data.expire_surplus_day));
        }else {
            setContentViewVisibility(View.GONE);
        }
    }

    private void goOpenMembershipPage() {
        CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(utmTerm));
    }
}
