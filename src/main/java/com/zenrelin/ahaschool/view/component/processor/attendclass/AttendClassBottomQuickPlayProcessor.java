/*
 * Binds a bottom quick-play bar that shows the lesson's order and title with either a first-study
 * or a continue-study hint, and enters that lesson's room when tapped.
 */
package com.zenrelin.ahaschool.view.component.processor.attendclass;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.business.bean.AttendClassBottomCourseBean;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

public class AttendClassBottomQuickPlayProcessor extends BaseViewProcessor<AttendClassBottomCourseBean> {

    /**
     * Fixed at construction and passed to every room entry started from this bar.
     */
    private String videoGroupId;
    private TextView tvStudyHint;
    private TextView tvCourseText;

    public AttendClassBottomQuickPlayProcessor(AhaschoolHost ahaschoolHost, View contentView, String videoGroupId) {
        super(ahaschoolHost, contentView);
        this.videoGroupId = videoGroupId;
    }

    @Override
    protected void init() {
        tvStudyHint = contentView.findViewById(R.id.tv_attend_class_bottom_quick_play_text);
        tvCourseText = contentView.findViewById(R.id.tv_attend_class_bottom_quick_play_course_text);
        // The listener reads data at tap time, so it uses whatever was bound last. A tap before
        // any data is bound does nothing, and no analytics event is logged for it.
        contentView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (data != null) {
                CommonPageExchange.enterRoom(
                        ahaschoolHost,
                        data.room_no,
                        videoGroupId,
                        null,
                        null,
                        1);
                EventAnalyticsUtil.onEventAttendClassQuickPlay(ahaschoolHost.context.getApplicationContext());
            }
        });
    }

    @Override
    protected void bindData() {
        // Format arguments are the lesson's order number followed by its title.
        tvCourseText.setText(ahaschoolHost.context.getString(R.string.attend_class_bottom_course_quick_play_course_text, data.lesson_order_by, data.title));
        tvStudyHint.setText(data.isFirstStudy() ? ahaschoolHost.context.getString(R.string.attend_class_bottom_course_quick_play_first_study) : ahaschoolHost.context.getString(R.string.attend_class_bottom_course_quick_play_continue_study));
    }
}
