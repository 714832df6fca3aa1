/*
 * Sets the texts of the open-membership banner and, when its right-hand button is tapped, opens
 * the subscribe page and then calls the optional listener from the owning processor. Both the
 * texts and the source tag depend on login state and show_status.
 */
package com.zenrelin.ahaschool.view.component.processor.personal;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomePersonalOpenMembershipProcessor extends BaseViewProcessor<MembershipInfoBean> {

    /**
     * May be null; it is checked before each call and read at click time.
     */
    private View.OnClickListener onButtonClickListener;
    private TextView tvOpenMembership;
    private TextView tvRight;

    public HomePersonalOpenMembershipProcessor(AhaschoolHost ahaschoolHost, View contentView, View.OnClickListener listener) {
        super(ahaschoolHost, contentView);
        this.onButtonClickListener = listener;
    }

    @Override
    protected void init() {
        tvOpenMembership = contentView.findViewById(R.id.tv_membership_open);
        tvRight = contentView.findViewById(R.id.tv_membership_right_text);
        // Opens the page first and then notifies the listener, so the owner's analytics run after
        // navigation has started.
        tvRight.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            goOpenMembershipPage();
            if (onButtonClickListener != null) {
                onButtonClickListener.onClick(v);
            }
        });
    }

    @Override
    protected boolean isDataEmpty() {
        // Never empty, because bindData handles the logged-out case itself.
        return false;
    }

    @Override
    protected void bindData() {
        // Visitors get the open tips and the open label without data being read.
        if (!LoginManager.isLogin()) {
            tvOpenMembership.setText(ahaschoolHost.context.getString(R.string.membership_open_tips));
            tvRight.setText(ahaschoolHost.context.getString(R.string.membership_open));
        } else {
            if (data.show_status != null) {
                // Only statuses 3 and 4 set text, and any other status or a null one leaves the
                // views as they were; status 4 passes expire_day into membership_expire_days.
                switch (data.show_status) {
                    case 3:
                        tvOpenMembership.setText(ahaschoolHost.context.getString(R.string.membership_open_tips));
                        tvRight.setText(ahaschoolHost.context.getString(R.string.upgrade_membership));
                        break;
                    case 4:
                        tvOpenMembership.setText(ahaschoolHost.context.getString(R.string.membership_expire_days, data.expire_day));
                        tvRight.setText(ahaschoolHost.context.getString(R.string.membership_renew));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 跳转至开通页面
     * 信息流来源埋点
     */
    private void goOpenMembershipPage() {
        // Defaults to an empty source rather than null as in the member processors. For example,
        // status 4 sends "overdue_renewal_mymanagement" and status 5 sends "".
        String source = "";
        if (data != null && data.show_status != null) {
            if (ObjectUtil.equals(data.show_status, 3)) {
                source = "join_member_mymanagement";
            } else if (ObjectUtil.equals(data.show_status, 4)) {
                source = "overdue_renewal_mymanagement";
            }
        }
        CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl(source));
    }

}
