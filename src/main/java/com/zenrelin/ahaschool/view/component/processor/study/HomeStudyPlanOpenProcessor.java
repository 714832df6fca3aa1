/*
 * A tile that opens the study-plan child-info page once the login check passes. It binds nothing
 * and keeps the plan bean only to decide whether it counts as empty.
 */
package com.zenrelin.ahaschool.view.component.processor.study;

import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.StudyPlanInfoBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class HomeStudyPlanOpenProcessor extends BaseViewProcessor<StudyPlanInfoBean> {

    public HomeStudyPlanOpenProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        contentView.findViewById(R.id.cl_home_study_open_start_plan).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (!LoginManager.progressIsLoginAndShowPage(ahaschoolHost.activity)) {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
                return;
            }
            CommonPageExchange.goStudyPlanEditChildInfoPage(ahaschoolHost);
            // The analytics event is sent only after the login check passes and navigation has
            // started.
            EventAnalyticsUtil.onEventHomeStudyOpenStudyPlanClick(ahaschoolHost.context.getApplicationContext());
        });
    }

    @Override
    protected void setData(StudyPlanInfoBean data) {
        this.data = data;
    }

    @Override
    protected boolean isDataEmpty() {
        // For a logged-in user the tile counts as empty when the bean is missing, has no plan
        // status, already has an open plan or has course cards. A logged-out user always gets
        // false, so the tile counts as present and a tap leads to the login check. Example: logged
        // in, status set, plan not open and no cards gives false.
        return LoginManager.isLogin() && (null == data || data.plan_status == null || data.isOpenStudyPlan() || (data.course_card != null && !data.course_card.isEmpty()));
    }

    @Override
    protected void bindData() {

    }
}
