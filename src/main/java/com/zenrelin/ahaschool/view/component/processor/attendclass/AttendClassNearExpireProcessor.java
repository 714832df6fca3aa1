/*
 * Shows a tip with a course group's expiry date, a close button and a link to the membership
 * subscription page. isDataEmpty reports the data as empty when fields are missing, when the user
 * is a member, or when the tip for this course was closed earlier today. The close listener stores
 * the dismissal time in shared preferences under a key built from the course id, and isDataEmpty
 * reads it back. bindData formats the date and wires both click listeners.
 */
package com.zenrelin.ahaschool.view.component.processor.attendclass;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class AttendClassNearExpireProcessor extends BaseViewProcessor<CourseDetailBean> {

    public AttendClassNearExpireProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void setData(CourseDetailBean data) {
        this.data = data;
    }

    @Override
    protected void init() {

    }

    @Override
    protected boolean isDataEmpty() {
        // bindData reads data.user_group.expire_date and data.id with no null checks of its own,
        // so these are the fields it needs.
        if(data == null || TextUtils.isEmpty(data.id) || data.user_group == null || data.user_group.expire_date == null){
            return true;
        }
        // Members never see the tip, whatever the course data holds.
        if(UserInfoManager.getInstance().isMembership()){
            return true;
        }
        // hidden for the rest of the day once the tip was closed
        String lastShowTime = SharedPreferenceManager.getString(ahaschoolHost.context.getApplicationContext(), "courseNearExpireTips" + data.id);
        // The stored value is the System.currentTimeMillis string written by the close listener,
        // so a tip closed at any time today stays suppressed and can show again from the next
        // local day.
        return !TextUtils.isEmpty(lastShowTime) && DateUtils.isToday(Long.parseLong(lastShowTime));
    }

    @Override
    protected void bindData() {
        // For an expire_date of the form A-B-C, replaceFirst turns the first dash into the year
        // string and replace turns every remaining dash into the month string, giving A year B
        // month C with no day suffix.
        String expireDate = data.user_group.expire_date.replaceFirst("-", ahaschoolHost.context.getString(R.string.attend_class_course_extra_time_year))
                .replace("-", ahaschoolHost.context.getString(R.string.attend_class_course_extra_time_month));
        ((TextView)contentView.findViewById(R.id.tv_membership_surplus_date)).setText(ahaschoolHost.context.getString(R.string.attend_class_course_extra_time, expireDate));
        contentView.findViewById(R.id.iv_course_near_expire_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // This key matches the one read in isDataEmpty, and including the course id means each
            // course is dismissed separately.
            SharedPreferenceManager.putString(ahaschoolHost.context.getApplicationContext(), "courseNearExpireTips" + data.id, String.valueOf(System.currentTimeMillis()));
            contentView.setVisibility(View.GONE);
            // The VdsAgent calls report the click and the visibility change to the GrowingIO SDK,
            // alongside the real GONE change above.
            VdsAgent.onSetViewVisibility(contentView, View.GONE);
        });
        contentView.findViewById(R.id.tv_course_near_time_right_text).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            // Analytics are skipped when group_title is empty, but the subscription page still
            // opens.
            if(!TextUtils.isEmpty(data.group_title)){
                EventAnalyticsUtil.onEventAttendClassOpenMembershipClick(ahaschoolHost.context.getApplicationContext(), data.group_title);
            }
            // Opens with an empty title, at the subscription URL that ConfigInfoManager builds for
            // the fixed source tag passed here.
            CommonPageExchange.showWebView(ahaschoolHost, "", ConfigInfoManager.getInstance().getMembershipSubscribeUrl("groupvideo_on_schedule_lessonlist"));
        });
    }
}
