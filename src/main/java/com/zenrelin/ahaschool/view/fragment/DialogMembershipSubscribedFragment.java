/*
 * Shows a confirmation dialog after a membership purchase, built from the membership info held by
 * UserInfoManager. initView sets the title through generateTitle. It then either hides the
 * validity line or fills it with the formatted expiry time. The one button logs an analytics event
 * and closes the dialog. generateTitle also reads and clears the stored "membersSkuMonthlyType"
 * preference, so a set flag changes only the next title built after it was set.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.util.DateUtil;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;

public class DialogMembershipSubscribedFragment extends BaseDialogFragment {

    public static DialogMembershipSubscribedFragment getInstance() {
        return new DialogMembershipSubscribedFragment();
    }

    @Override
    public void initView(View contentView) {
        // The click is first reported to VdsAgent and logged. The dialog then closes through
        // dismissAllowingStateLoss, so a click that lands after the host has saved its state does
        // not throw.
        contentView.findViewById(R.id.tv_membership_subscribed).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventHomeMembershipDialogLearnClick(getContext().getApplicationContext());
            dismissAllowingStateLoss();
        });
        // membershipInfo is dereferenced below without a null check, so the user must already have
        // membership info loaded when this dialog opens.
        MembershipInfoBean membershipInfo = UserInfoManager.getInstance().getUserMembershipInfo();
        TextView tvSubscribedTitle = contentView.findViewById(R.id.tv_membership_subscribed_title);
        tvSubscribedTitle.setText(generateTitle(membershipInfo));
        TextView tvSubscribedTermDes = contentView.findViewById(R.id.tv_membership_subscribed_term_des);

        // Contract members get no validity line. Everyone else sees the expiry time, formatted by
        // DateUtil.format2YMD, inside the validity-term string.
        if (membershipInfo.isContractMember()) {
            tvSubscribedTermDes.setVisibility(View.GONE);
        } else {
            tvSubscribedTermDes.setText(getString(R.string.dialog_membership_subscribed_validity_term, DateUtil.format2YMD(membershipInfo.expire_time, 1)));
        }
    }

    @Override
    public Float getBackgroundTransparent() {
        return 0.4f;
    }

    private String generateTitle(MembershipInfoBean membershipInfo) {
        // The flag defaults to false when it was never stored. When either the flag or a contract
        // membership is true, the monthly title wins over any time_unit data.
        boolean monthlyType = SharedPreferenceManager.getBoolean(getActivity().getApplicationContext(), "membersSkuMonthlyType",false);
        if (membershipInfo.isContractMember() || monthlyType) {
            //连续包月、包月自动续费
            SharedPreferenceManager.putBoolean(getActivity().getApplicationContext(), "membersSkuMonthlyType", false);
            // The flag was cleared just above, so it is consumed once; a later dialog for a
            // non-contract member falls back to the duration title.
            return getString(R.string.dialog_membership_subscribed_monthly_title);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            // A null time_unit yields an empty title. Units 3, 2 and 1 append the length with a
            // year, month or day suffix. Any other unit leaves the builder empty, so the format
            // string gets an empty duration. Example: time_unit 2, time_length 6 and an experience
            // member give "6个月体验".
            if (membershipInfo.time_unit != null) {
                switch (membershipInfo.time_unit) {
                    case 3:
                        stringBuilder.append(membershipInfo.time_length + "年");
                        break;
                    case 2:
                        stringBuilder.append(membershipInfo.time_length + "个月");
                        break;
                    case 1:
                        stringBuilder.append(membershipInfo.time_length + "天");
                        break;
                }
                if (membershipInfo.isExperienceMember()) {
                    stringBuilder.append("体验");
                }
                return getString(R.string.dialog_membership_subscribed_time_title, stringBuilder);
            } else {
                return "";
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_membership_subscribed;
    }
}
