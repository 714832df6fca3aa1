/*
 * Drives the course header of a class page for one course detail: title, update progress line,
 * cover, star progress, and buttons for the study plan, collecting, the detail page and downloads.
 * The study plan and collect taps don't change state themselves. They pass the wanted status to
 * the listeners, and the host reports back through updateStudyPlanSuccessful and
 * progressCollectCourse, which update the buttons' selected state and local data. Every bindData
 * call also starts a fresh guide processor over the activity's content view.
 */
package com.zenrelin.ahaschool.view.component.processor.attendclass;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.UpdateStudyPlanEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.processor.AttendClassGuideProcessor;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogDownloadMembershipFragment;
import com.zenrelin.ahaschool.view.fragment.DialogFirstCourseCollectFragment;

import org.greenrobot.eventbus.EventBus;

public class AttendClassCourseDetailInfoProcessor extends BaseViewProcessor<CourseDetailBean> {

    /**
     * Either listener may be null; a tap then only shows its dialogs or nothing.
     */
    private OnUpdateStudyPlanListener listener;
    private OnCollectClickListener onCollectListener;
    private ImageView ivAddStudyPlan;
    private ImageView ivCollectCourse;
    private ImageView ivDownloadBtn;

    public AttendClassCourseDetailInfoProcessor(AhaschoolHost ahaschoolHost, View contentView,
                                                OnCollectClickListener onCollectListener,
                                                OnUpdateStudyPlanListener listener) {
        super(ahaschoolHost, contentView);
        this.listener = listener;
        this.onCollectListener = onCollectListener;
    }

    @Override
    protected void init() {
        ivAddStudyPlan = contentView.findViewById(R.id.iv_attend_class_add_study_plan);
        ivAddStudyPlan.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressAddStudyPlan();
        });
        ivCollectCourse = contentView.findViewById(R.id.iv_attend_class_collect_course);
        ivCollectCourse.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressCourseCollect();
        });
        contentView.findViewById(R.id.iv_attend_class_go_course_detail).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            CommonPageExchange.goCourseDetailPage(ahaschoolHost, data.id, null);
            EventAnalyticsUtil.onEventAttendClassCourseDetailClick(ahaschoolHost.context.getApplicationContext());
        });
        ivDownloadBtn = contentView.findViewById(R.id.iv_attend_class_download_video);
        ivDownloadBtn.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // Users with download permission go straight to the download page and others get a
            // membership dialog; the click is logged in both cases.
            if (UserInfoManager.getInstance().hasDownloadPermission()) {
                CommonPageExchange.goCourseDownloadPage(ahaschoolHost, data.id);
            } else {
                FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), DialogDownloadMembershipFragment.getInstance(data.id));
            }
            EventAnalyticsUtil.onEventAttendClassDownloadClick(ahaschoolHost.context.getApplicationContext(), data.id);
        });
    }

    @Override
    protected void setData(CourseDetailBean data) {
        this.data = data;
    }

    /**
     * Only a null bean counts as empty; a bean with empty fields is still bound.
     */
    @Override
    protected boolean isDataEmpty() {
        return data == null;
    }

    @Override
    protected void bindData() {
        ((TextView) contentView.findViewById(R.id.tv_attend_class_title)).setText(data.group_title);
        // The line reads: the teacher notice followed by a full-width comma, then the
        // updated-count text and " / " while updates are unfinished, then the total-count text.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(data.teacher_notice)) {
            sb.append(data.teacher_notice).append("，");
        }
        if (!data.isUpdateFinished()) {
            sb.append(ahaschoolHost.context.getString(R.string.attend_class_course_outline_updated_count, data.video_count))
                    .append(" / ");
        }
        sb.append(ahaschoolHost.context.getString(R.string.attend_class_course_outline_total_count, data.course_num));
        ((TextView) contentView.findViewById(R.id.tv_attend_class_course_update_progress)).setText(sb);
        PictureUtil.loadNetPictureToImageView(contentView.findViewById(R.id.iv_attend_class_head_image), data.show_pic_url, "3");
        // Without star data the bar and labels are left as they were.
        if (data.course_star != null) {
            ProgressBar progressBar = contentView.findViewById(R.id.pb_attend_class_study_progress);
            TextView tvNum = contentView.findViewById(R.id.tv_attend_class_study_course_get_star_num);
            TextView tvProgress = contentView.findViewById(R.id.tv_attend_class_study_course_sum_star_num);
            progressBar.setMax(data.course_star.course_star_sum);
            tvNum.setText(String.valueOf(data.course_star.course_star_user_acquired));
            tvProgress.setText(ahaschoolHost.context.getString(R.string.my_course_study_progress_sum, data.course_star.course_star_sum));
            // Fewer stars than the total show as secondary progress, and a full count fills the
            // primary progress, the same rule the study plan list uses.
            if (data.course_star.course_star_user_acquired < progressBar.getMax()) {
                progressBar.setSecondaryProgress(data.course_star.course_star_user_acquired);
            } else {
                progressBar.setProgress(data.course_star.course_star_sum);
            }
        }
        // Without group permission only the image changes; the selected state keeps whatever it
        // last had.
        if (data != null && data.user_group != null && data.user_group.hasGroupPermission()) {
            ivAddStudyPlan.setImageResource(R.drawable.attend_class_join_study_plan_bg);
            ivAddStudyPlan.setSelected(data.isAddStudyPlan());
        } else {
            ivAddStudyPlan.setImageResource(R.drawable.attend_class_join_study_plan_no_permisssion);
        }
        ivCollectCourse.setSelected(data.isCollected());
        // A new guide processor is created on each bind, attached to the activity's root content
        // view.
        new AttendClassGuideProcessor(
                ahaschoolHost.activity.findViewById(android.R.id.content),
                contentView,
                data).progressGuideView();
        ivDownloadBtn.setVisibility(data.hasDownloadPermission() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the button state, posts an update event with the course id, and shows the add or remove
     * toast. The analytics event is sent for both directions.
     */
    public void updateStudyPlanSuccessful(boolean isSelected) {
        ivAddStudyPlan.setSelected(isSelected);
        EventBus.getDefault().post(new UpdateStudyPlanEvent(data.id));
        CommonUtil.showToast(App.getInstance().getApplicationContext(), isSelected ? R.string.add_course_toast_add_des : R.string.add_course_toast_delete_des);
        if (data != null && !TextUtils.isEmpty(data.id)) {
            EventAnalyticsUtil.onEventAttendClassCourseAddStudyPlan(App.getInstance(), data.id);
        }
    }

    /**
     * collection_status is updated locally so the next tap in progressCourseCollect asks for the
     * opposite status. The first collect while "isCollectedCourse" is unset shows a dialog instead
     * of the toast; this method never writes that flag.
     */
    public void progressCollectCourse(boolean isCollect) {
        if (isCollect) {
            data.collection_status = 1;
            ivCollectCourse.setSelected(true);
            if (!SharedPreferenceManager.getBoolean(ahaschoolHost.activity.getApplicationContext(), "isCollectedCourse", false)) {
                FragmentController.showDialogFragment(ahaschoolHost.activity.getSupportFragmentManager(), DialogFirstCourseCollectFragment.getInstance());
                return;
            }
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.attend_class_collect_success);
        } else {
            data.collection_status = 0;
            ivCollectCourse.setSelected(false);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.attend_class_cancel_collect_success);
        }
    }

    /**
     * The checks run in order: no data, no group permission (toast), no study plan (offer to
     * create one), then the button's selected state decides between remove with confirmation
     * (status 0) and add (status 1).
     */
    private void progressAddStudyPlan() {
        if (data == null) {
            return;
        }
        if (data.user_group == null || !data.user_group.hasGroupPermission()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.attend_class_course_no_permission);
            return;
        }
        if (!data.hasStudyPlan()) {
            showCreateStudyPlanDialog();
            return;
        }
        if (ivAddStudyPlan.isSelected()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ahaschoolHost.context);
            dialogBuilder
                    .setTitle(ahaschoolHost.context.getString(R.string.tips))
                    .setMessage(ahaschoolHost.context.getString(R.string.add_course_dialog_delete_des))
                    .setPositiveButton(ahaschoolHost.context.getString(R.string.sure), (dialog, which) -> {
                        VdsAgent.lambdaOnDialogClick(dialog, which);
                        if (listener != null) {
                            listener.onUpdateStudyPlan(data.id, 0);
                        }
                    })
                    .setNegativeButton(ahaschoolHost.context.getString(R.string.cancel), (dialog, which) -> {
                        VdsAgent.lambdaOnDialogClick(dialog, which);
                    })
                    .show();
        } else {
            if (listener != null) {
                listener.onUpdateStudyPlan(data.id, 1);
            }
        }
    }

    /**
     * Confirming logs the choice and opens the child info page; cancelling only logs it.
     */
    private void showCreateStudyPlanDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ahaschoolHost.context);
        builder
                .setTitle(ahaschoolHost.context.getString(R.string.tips))
                .setMessage(ahaschoolHost.context.getString(R.string.create_study_plan_dialog_des))
                .setPositiveButton(ahaschoolHost.context.getString(R.string.create_study_plan_dialog_pos_btn), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    if (data != null) {
                        EventAnalyticsUtil.onEventAttendClassCreateStudyPlanSure(ahaschoolHost.context.getApplicationContext(), data.id);
                    }
                    CommonPageExchange.goStudyPlanEditChildInfoPage(ahaschoolHost);
                })
                .setNegativeButton(ahaschoolHost.context.getString(R.string.create_study_plan_dialog_neg_btn), (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                    if (data != null) {
                        EventAnalyticsUtil.onEventAttendClassCreateStudyPlanCancel(ahaschoolHost.context.getApplicationContext(), data.id);
                    }
                })
                .show();
    }

    private void progressCourseCollect() {
        if (data == null) {
            return;
        }
        if (onCollectListener != null) {
            // Only status 1 counts as collected, so it requests 0; any other value requests 1.
            onCollectListener.updateCollectStatus(data.id, data.collection_status == 1 ? 0 : 1);
        }
    }

    /**
     * Receives the course id and wanted status: 1 to add the course to the study plan, 0 to remove
     * it.
     */
    public interface OnUpdateStudyPlanListener {
        void onUpdateStudyPlan(String courseId, Integer status);
    }

    /**
     * Receives the course id and wanted status: 1 to collect, 0 to cancel collecting.
     */
    public interface OnCollectClickListener {
        void updateCollectStatus(String courseId, Integer status);
    }
}
