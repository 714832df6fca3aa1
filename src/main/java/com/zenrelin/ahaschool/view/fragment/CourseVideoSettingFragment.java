/*
 * Shows a settings panel over course video playback where the user picks list or single loop mode
 * and can start a download of the lesson. initView reads the room bean from the arguments and the
 * saved loop mode from shared preferences. It then shows the portrait or landscape half of the
 * layout for the current orientation and marks both halves with the same selected states. Loop
 * taps store the mode and close the panel. Download taps either open a membership dialog or ask
 * the presenter for the lesson, and the presenter's success callback hands the first result to
 * LessonVideoDownloader.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.download.LessonDownloadBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.CourseVideoSettingPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseVideoSettingContract;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.List;

public class CourseVideoSettingFragment extends BaseMvpFragment<CourseVideoSettingPresenter> implements View.OnClickListener, View.OnTouchListener, CourseVideoSettingContract.View {

    /**
     * Same key for the arguments and the saved state, so initPageArguments reads back exactly what
     * getInstance and savePageArguments wrote.
     */
    private static final String ARG_LESSON_DETAIL_BEAN = "argLessonDetailBean";

    /**
     * Can be null when arguments are missing. initView dismisses in that case before any click
     * listener is registered, so onClick and handleDownload only run once it and its video_group
     * are known to be non-null.
     */
    private CourseRoomBean courseRoomBean;
    /**
     * Each portrait view has a landscape twin that initView gives the same selected state. onClick
     * tests only the landscape view of each pair and treats it as the state of both.
     */
    private TextView tvPortraitListMode;
    private TextView tvLandscapeListMode;
    private TextView tvPortraitSingleMode;
    private TextView tvLandscapeSingleMode;
    private TextView tvPortraitDownload;
    private TextView tvLandscapeDownload;
    private FrameLayout flPortraitDownload;
    private FrameLayout flLandscapeDownload;

    public static CourseVideoSettingFragment getInstance(CourseRoomBean courseRoomBean) {
        CourseVideoSettingFragment instance = new CourseVideoSettingFragment();

        Bundle bundle = new Bundle();
        // Stored as Serializable so the bean can be read again in initPageArguments after the
        // fragment is recreated.
        bundle.putSerializable(ARG_LESSON_DETAIL_BEAN, courseRoomBean);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        super.initPageArguments(arguments);
        if (arguments != null) {
            courseRoomBean = (CourseRoomBean) arguments.getSerializable(ARG_LESSON_DETAIL_BEAN);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            // Writes the current bean back so a recreated fragment restores the same lesson.
            outState.putSerializable(ARG_LESSON_DETAIL_BEAN, courseRoomBean);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_video_setting;
    }

    @Override
    public void initView(View view) {
        // With no room or video group there is nothing to configure, so the panel removes itself
        // before looking up any view.
        if (courseRoomBean == null || courseRoomBean.video_group == null) {
            dismiss();
            return;
        }

        // The default "1" selects list mode for a user who has never picked one. Only "1" and "2"
        // select anything; any other stored value leaves all four mode views unselected.
        String videoCirculateMode = SharedPreferenceManager.getString(getContext(), "videoCirculateMode", "1");

        tvPortraitListMode = view.findViewById(R.id.tv_course_video_setting_portrait_list_mode);
        tvLandscapeListMode = view.findViewById(R.id.tv_course_video_setting_landscape_list_mode);
        tvPortraitSingleMode = view.findViewById(R.id.tv_course_video_setting_portrait_single_mode);
        tvLandscapeSingleMode = view.findViewById(R.id.tv_course_video_setting_landscape_single_mode);
        tvLandscapeDownload = view.findViewById(R.id.tv_course_video_setting_landscape_download);
        tvPortraitDownload = view.findViewById(R.id.tv_course_video_setting_portrait_download);

        tvPortraitListMode.setSelected(TextUtils.equals(videoCirculateMode, "1"));
        tvLandscapeListMode.setSelected(TextUtils.equals(videoCirculateMode, "1"));
        tvPortraitSingleMode.setSelected(TextUtils.equals(videoCirculateMode, "2"));
        tvLandscapeSingleMode.setSelected(TextUtils.equals(videoCirculateMode, "2"));
        flPortraitDownload = view.findViewById(R.id.fl_course_video_setting_portrait_download);
        flLandscapeDownload = view.findViewById(R.id.fl_course_video_setting_landscape_download);
        // The download rows appear only when the video group allows downloading. Otherwise they
        // stay hidden and their selected state and text are left unchanged.
        if(courseRoomBean.video_group.hasDownloadPermission()) {
            flPortraitDownload.setVisibility(View.VISIBLE);
            flLandscapeDownload.setVisibility(View.VISIBLE);
            if(TextUtils.equals(courseRoomBean.type, "2")) {
                //类型为2时根据本地下载记录标记下载状态
                LessonDownloadBean lessonDownloadBean = LessonVideoDownloader.getInstance().getLessonByLessonId(courseRoomBean.room_no);
                // With no local record the download views stay unselected, so a tap starts a
                // download. With a record they are selected, and the label reads downloaded only
                // for status "6"; any other status reads downloading.
                if(lessonDownloadBean == null) {
                    tvLandscapeDownload.setSelected(false);
                    tvPortraitDownload.setSelected(false);
                }else {
                    tvLandscapeDownload.setSelected(true);
                    tvPortraitDownload.setSelected(true);
                    if(TextUtils.equals(lessonDownloadBean.downloadStatus, "6")) {
                        tvLandscapeDownload.setText(R.string.course_video_setting_downloaded);
                        tvPortraitDownload.setText(R.string.course_video_setting_downloaded);
                    }else {
                        tvLandscapeDownload.setText(R.string.course_video_setting_downloading);
                        tvPortraitDownload.setText(R.string.course_video_setting_downloading);
                    }
                }
            }else {
                // For any type other than "2" the views start selected. A tap then shows the
                // not-downloadable toast in onClick instead of calling handleDownload.
                tvLandscapeDownload.setSelected(true);
                tvPortraitDownload.setSelected(true);
            }
        }else {
            flPortraitDownload.setVisibility(View.GONE);
            flLandscapeDownload.setVisibility(View.GONE);
        }

        view.findViewById(R.id.fl_course_video_setting_portrait_list_mode).setOnClickListener(this);
        view.findViewById(R.id.fl_course_video_setting_portrait_single_mode).setOnClickListener(this);
        view.findViewById(R.id.fl_course_video_setting_landscape_list_mode).setOnClickListener(this);
        view.findViewById(R.id.fl_course_video_setting_landscape_single_mode).setOnClickListener(this);
        flLandscapeDownload.setOnClickListener(this);
        flPortraitDownload.setOnClickListener(this);
        view.findViewById(R.id.tv_course_video_setting_portrait_cancel).setOnClickListener(this);
        // The root view consumes touches that no child handles, so a press on the empty area
        // closes the panel through onTouch.
        view.setOnTouchListener(this);

        ConstraintLayout clLandscape = view.findViewById(R.id.cl_course_video_setting_landscape_layout);
        ConstraintLayout clPortrait = view.findViewById(R.id.cl_course_video_setting_portrait_layout);
        // getCurrentOrientation returns 0 when there is no context, which is not
        // ORIENTATION_PORTRAIT, so the landscape layout is shown in that case.
        if (getCurrentOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            clPortrait.setVisibility(View.VISIBLE);
            clLandscape.setVisibility(View.GONE);
        } else {
            clPortrait.setVisibility(View.GONE);
            clLandscape.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout for an orientation is chosen only once, in initView, so a rotation removes
        // the panel rather than redrawing it.
        dismiss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_DOWN dismisses. Returning true for every action consumes the whole gesture,
        // so it never reaches the views below.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dismiss();
                break;
        }
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.fl_course_video_setting_portrait_list_mode:
            case R.id.fl_course_video_setting_landscape_list_mode:
                // Tapping the mode that is already selected skips the save and toast but still
                // falls through to dismiss. A new mode is not shown here because the panel closes;
                // initView shows it the next time it runs.
                if (!tvLandscapeListMode.isSelected()) {
                    saveListCirculateMode();
                }
                break;
            case R.id.fl_course_video_setting_portrait_single_mode:
            case R.id.fl_course_video_setting_landscape_single_mode:
                if (!tvLandscapeSingleMode.isSelected()) {
                    saveSingleCirculateMode();
                }
                break;
            case R.id.fl_course_video_setting_landscape_download:
            case R.id.fl_course_video_setting_portrait_download:
                // Example: type "2" with no local record leaves the views unselected, so
                // handleDownload runs. Selected with a type other than "2" shows the toast.
                // Selected with type "2" does nothing.
                if(!tvLandscapeDownload.isSelected()) {
                    handleDownload();
                }else if(!TextUtils.equals(courseRoomBean.type, "2")) {
                    //highlight代表已下载成功或者已加入下载，不在进行下载流程
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_download_not_downloadable);
                }
                // Returns instead of dismissing, so the panel stays open while the progress dialog
                // is up and the download labels change.
                return;
        }
        // Reached for loop-mode taps and for the cancel button.
        dismiss();
    }

    @Override
    public void getLessonListFail(String description) {
        // Closes the progress dialog that handleDownload opened before the error toast is shown.
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), description);
    }

    @Override
    public void getLessonListSuccessful(List<CourseRoomBean> courseRoomBeanList) {
        hideProgressDialog();
        // handleDownload asks for a single room number, and only the first returned bean is
        // downloaded. A null or empty list just closes the progress dialog.
        if(courseRoomBeanList != null && !courseRoomBeanList.isEmpty()) {
            //进入下载流程，立刻变更文字
            LessonVideoDownloader.getInstance().download(courseRoomBeanList.get(0), VideoController.getClarityIdValueByText(getContext().getApplicationContext()));
            // Selecting the views right away means a second tap takes the already-selected branch
            // in onClick and does not start another download.
            tvPortraitDownload.setText(R.string.course_video_setting_downloading);
            tvLandscapeDownload.setText(R.string.course_video_setting_downloading);
            tvPortraitDownload.setSelected(true);
            tvLandscapeDownload.setSelected(true);
        }
    }

    /**
     * Two permission checks gate a download. The video group's permission decides whether the rows
     * are shown at all, and the user's permission here decides between the membership dialog and
     * fetching the lesson.
     */
    private void handleDownload() {
        if(courseRoomBean != null && courseRoomBean.video_group != null) {
            if(!UserInfoManager.getInstance().hasDownloadPermission()) {
                FragmentController.showDialogFragment(getChildFragmentManager(), DialogDownloadMembershipFragment.getInstance(courseRoomBean.video_group.id));
            }else {
                // The progress dialog stays up until the presenter calls getLessonListSuccessful
                // or getLessonListFail, and both of them hide it.
                showProgressDialog(R.string.course_download_progress_dialog_des);
                presenter.getLessonListData(courseRoomBean.video_group.id, new String[]{courseRoomBean.room_no});
            }
        }
    }

    private int getCurrentOrientation() {
        // Returns 0 when the fragment has no context, so initView falls to the landscape branch.
        if (getContext() == null) return 0;
        return getContext().getResources().getConfiguration().orientation;
    }

    @Override
    public Integer getInAnimation() {
        return R.anim.fade_in_short;
    }

    @Override
    public Integer getOutAnimation() {
        return R.anim.fade_out_short;
    }

    /**
     * Needs a context; without one, neither the toast nor the save happens. The stored "1" is read
     * back by the next initView.
     */
    private void saveListCirculateMode() {
        if (getContext() != null) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_video_setting_list_tips);
            SharedPreferenceManager.putString(getContext().getApplicationContext(), "videoCirculateMode", "1");
        }
    }

    private void saveSingleCirculateMode() {
        if (getContext() != null) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.course_video_setting_single_tips);
            // Stores "2", which the next initView maps to single mode.
            SharedPreferenceManager.putString(getContext().getApplicationContext(), "videoCirculateMode", "2");
        }
    }

    private void dismiss() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The cast requires the host activity to be a BaseActivity. Removal is skipped when
            // the activity is null or already finishing.
            FragmentController.removeFragment(((BaseActivity) activity).getSupportFragmentManager(), this);
        }
    }

}
