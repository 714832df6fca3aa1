/*
 * Runs the lesson video page and the controls around it. It reads a room number, an optional video
 * group id and an optional question id from the page arguments, then asks the presenter for the
 * room info. On success it hands the CourseRoomBean to three view processors. It also gives the
 * bean to a CourseVideoController, but only when the viewer may watch and the group is unlocked.
 * Lifecycle callbacks forward start, pause, resume, stop and release to that controller. Ticket,
 * exchange, gift and star-ranking results come back through presenter callbacks, and many paths
 * end in onReloadData, which reruns initData against the current roomNo.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseGiftBean;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.business.bean.StarActivityRankingBean;
import com.zenrelin.ahaschool.business.bean.VideoPointBean;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.eventbus.UpdateStarRankingEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Environment;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.presenter.CourseVideoPlayPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseVideoPlayContract;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.view.component.CourseVideoController;
import com.zenrelin.ahaschool.view.component.processor.MembershipNearExpireProcessor;
import com.zenrelin.ahaschool.view.component.processor.room.CourseVideoPlayBottomProcessor;
import com.zenrelin.ahaschool.view.component.processor.room.CourseVideoPlayInfoProcessor;
import com.zenrelin.ahaschool.view.component.processor.room.CourseVideoPlayTabProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;
import com.zenrelin.ahaschool.view.fragment.DialogStarsUnActivationFragment;
import com.zenrelin.ahaschool.view.fragment.QaQuestionDetailFragment;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import java.util.ArrayList;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseVideoPlayActivity extends BaseMvpActivity<CourseVideoPlayPresenter> implements CourseVideoPlayContract.View {

    /**
     * Bundle keys, shared by initPageArguments and savePageArguments so saved values use the same
     * names they are read with.
     */
    public final static String ARG_ROOM_NO = "argRoomNo";
    public final static String ARG_VIDEO_GROUP_ID = "argVideoGroupId";
    public final static String ARG_QUESTION_ID = "argQuestionId";
    /**
     * Request code for the ask-question screen; onActivityResult handles only this code.
     */
    public final static int REQUEST_ASK_QUESTION_CODE = 3;

    /**
     * roomNo is required: initData finishes the page when it is empty. Play completion can replace
     * it with the next room's number.
     */
    private String roomNo, videoGroupId, questionId;
    /**
     * Cleared at the start of every initData and then replaced only by a non-null bean, so it
     * stays null after a failed or empty fetch.
     */
    private CourseRoomBean courseRoomBean;
    /**
     * Created lazily by initVideoPlayerView and reused across reloads. It is set to null only in
     * onDestroy, so every other use is null-guarded.
     */
    private CourseVideoController courseVideoController;
    private CourseVideoPlayInfoProcessor courseVideoPlayInfoProcessor;
    private CourseVideoPlayBottomProcessor courseVideoPlayBottomProcessor;
    private CourseVideoPlayTabProcessor courseVideoPlayTabProcessor;
    private MembershipNearExpireProcessor membershipNearExpireProcessor;
    /**
     * Last known ticket count, reset to 0 in initTicketView. The exchange button uses it to choose
     * between the introduction page and a fresh count fetch.
     */
    private int ticketCount;

    @Override
    protected Boolean isUseWhiteStatusBarTheme() {
        return false;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if (arguments != null) {
            roomNo = arguments.getString(ARG_ROOM_NO);
            videoGroupId = arguments.getString(ARG_VIDEO_GROUP_ID);
            questionId = arguments.getString(ARG_QUESTION_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putString(ARG_ROOM_NO, roomNo);
            savedInstanceState.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
            savedInstanceState.putString(ARG_QUESTION_ID, questionId);
        }
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        EventBusUtil.register(this);
        useImmersionStatusBarTheme();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initTicketView();
        initBackIcon();
        initViewProcessor();
    }

    @Override
    protected void initData() {
        super.initData();
        if (courseVideoController != null) {
            courseVideoController.release();
        }

        // Clearing the bean makes getCourseVideoDetailFail show the empty view for this load
        // instead of keeping stale content.
        courseRoomBean = null;
        if (TextUtils.isEmpty(roomNo)) {
            finish();
            return;
        }
        showLoadingView();
        presenter.getCourseRoomInfo(roomNo, videoGroupId);
        // Marks the lesson as read in the downloader as soon as loading starts, before the room
        // info arrives.
        LessonVideoDownloader.getInstance().lessonHaveRead(roomNo);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_video_play;
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getCourseVideoDetailSuccessful(CourseRoomBean courseRoomBean) {
        setCourseRoomBean(courseRoomBean);
        hideLoadingView();
        fillData();
        getStarActivityData();
    }

    @Override
    public void getCourseVideoDetailFail(String message) {
        hideLoadingView();
        if (courseRoomBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, message);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (courseVideoController != null) {
            courseVideoController.onActivityStart();
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        if (VideoController.backPress(this)) {
            return;
        }

        if (!FragmentController.onBackPressed(getSupportFragmentManager())) {
            handleExit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (courseVideoController != null) {
            courseVideoController.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (courseVideoController != null) {
            courseVideoController.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (courseVideoController != null) {
            courseVideoController.onActivityStop();
            if (courseVideoController.getValidPlayedDuration() > 0) {
                SharedPreferenceManager.putBoolean(getApplicationContext(), "firstWatchCourse", true);
            }
            courseVideoController.uploadValidPlayedDuration();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (courseVideoController != null) {
            courseVideoController.release();
            courseVideoController = null;
        }
        if (courseVideoPlayInfoProcessor != null) {
            courseVideoPlayInfoProcessor.releaseAnimation();
        }
        if (courseVideoPlayBottomProcessor != null) {
            courseVideoPlayBottomProcessor.releaseCourseBuyProcessor();
        }
        EventBusUtil.unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ASK_QUESTION_CODE:
                // The keyboard is hidden only while the page stays open. The question list
                // refreshes only when the ask screen returns RESULT_OK.
                if (!isFinishing()) {
                    hideKeyBoard();
                }
                if (resultCode == RESULT_OK && courseVideoPlayTabProcessor != null) {
                    courseVideoPlayTabProcessor.refreshQaQuestionFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        initPageArguments(intent.getBundleExtra("argumentBundleExtra"));
        onReloadData();
    }

    @Override
    public void getCourseGiftShareUrlFail(String message) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    /**
     * A null gift bean only closes the progress dialog, with no share dialog.
     */
    @Override
    public void getCourseGiftShareUrlSuccessful(String courseGroupId, CourseGiftBean courseGiftBean) {
        hideProgressDialog();
        if (courseVideoPlayBottomProcessor != null && courseGiftBean != null) {
            courseVideoPlayBottomProcessor.showShareCourseDialog(courseGiftBean);
        }
    }

    @Override
    public void getTicketCountSuccessful(int tickCount, boolean isExchange) {
        hideProgressDialog();
        ticketCount = tickCount;
        if (isExchange) {
            if (ticketCount > 0) {
                showExchangeDialog(ticketCount);
            } else {
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.alert_dialog_exchange_no_tickets);
            }
        } else {
            fillTicketData(ticketCount);
        }
    }

    @Override
    public void getTicketCountFail(String message, boolean isExchange) {
        hideProgressDialog();
        if (isExchange || !Environment.isProduct()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    @Override
    public void exchangeCourseVideoSuccessful() {
        hideProgressDialog();
        showExchangeSuccessfulDialog();
    }

    @Override
    public void exchangeCourseVideoFail(String message) {
        hideProgressDialog();
        if (!Environment.isProduct()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
        }
    }

    @Override
    public void getStarActivityRankingSuccessful(StarActivityRankingBean rankingBean) {
        if (courseVideoPlayInfoProcessor != null) {
            courseVideoPlayInfoProcessor.handleStarRanking(rankingBean);
        }
    }

    /**
     * Only payment events whose type equals 1 reload the page. Other payment types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent paySuccessEvent) {
        if (ObjectUtil.equals(paySuccessEvent.type, Integer.valueOf(1))) {
            onReloadData();
        }
    }

    /**
     * Re-evaluates the membership expiry banner with the fresh member info. It needs a loaded bean
     * with an expire day, the same guard fillData uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent membersInfoUpdatedEvent) {
        if (membershipNearExpireProcessor != null && courseRoomBean != null && courseRoomBean.course_expire_day != null) {
            membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo(), courseRoomBean.course_expire_day);
        }
    }

    /**
     * Any ranking update refetches, still subject to the star-activity check in
     * getStarActivityData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStarRanking(UpdateStarRankingEvent updateStarRankingEvent) {
        getStarActivityData();
    }

    /**
     * A null bean is ignored, so whatever bean was held before stays in place.
     */
    private void setCourseRoomBean(CourseRoomBean courseRoomBean) {
        if (courseRoomBean != null) {
            this.courseRoomBean = courseRoomBean;
        }
    }

    /**
     * False until room info has loaded, even for a viewer who has access.
     */
    public boolean hasWatchPermission() {
        return courseRoomBean != null && courseRoomBean.hasWatchPermission();
    }

    /**
     * Both public entry points do nothing if the tab processor has not been created yet.
     */
    public void showVideoPointExtendedView(ArrayList<VideoPointBean> videoPointBeanArrayList, int id, String vid) {
        if (courseVideoPlayTabProcessor != null) {
            courseVideoPlayTabProcessor.showVideoPointExtendedFragment(videoPointBeanArrayList, id, vid);
        }
    }

    public void showQuestionDetailView(String questionId, String question, String title, QaQuestionDetailFragment.OnDestroyCallBack onDestroyCallBack) {
        if (courseVideoPlayTabProcessor != null) {
            courseVideoPlayTabProcessor.showQuestionDetailFragment(questionId, question, title, onDestroyCallBack);
        }
    }

    private void initViewProcessor() {
        // Each processor gets its own AhaschoolHost wrapping this page. The tab processor works on
        // the content root and receives questionId as it stood when the views were set up.
        courseVideoPlayInfoProcessor = new CourseVideoPlayInfoProcessor(new AhaschoolHost(this), findViewById(R.id.view_course_video_play_info_container));
        courseVideoPlayBottomProcessor = new CourseVideoPlayBottomProcessor(new AhaschoolHost(this), findViewById(R.id.view_course_video_play_bottom_container), view -> {
            VdsAgent.lambdaOnClick(view);
            onGiftCourse();
        });
        courseVideoPlayTabProcessor = new CourseVideoPlayTabProcessor(new AhaschoolHost(this), findViewById(android.R.id.content), questionId);
        // The expiry banner's click only records an analytics event, and only when the loaded
        // course has a non-empty title.
        membershipNearExpireProcessor = new MembershipNearExpireProcessor(new AhaschoolHost(this), findViewById(R.id.view_membership_near_expire_container), "on_schedule_lessonplay", view -> {
                    VdsAgent.lambdaOnClick(view);
                    if (courseRoomBean != null && !TextUtils.isEmpty(courseRoomBean.title)) {
                        EventAnalyticsUtil.onEventCoursePlayMembershipAdvent(getApplicationContext(), courseRoomBean.title);
                    }
                }
        );
    }

    private void fillData() {
        // A bean without a video group cannot be shown, so the page closes.
        if (courseRoomBean == null || courseRoomBean.video_group == null) {
            finish();
            return;
        }
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Expands the app bar with no animation so every reload starts with the header fully open.
        appBarLayout.setExpanded(true, false);
        View lockView = findViewById(R.id.iv_course_video_play_lock);
        if (!courseRoomBean.video_group.isLock()) {
            lockView.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(lockView, View.GONE);
        } else {
            DialogCourseLockFragment courseLockFragment = DialogCourseLockFragment.getInstance();
            courseLockFragment.setOnDismissListener(dialogInterface -> {
                finish();
            });
            FragmentController.showDialogFragment(getSupportFragmentManager(), courseLockFragment);
            lockView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(lockView, View.VISIBLE);
        }
        View useTicketContainer = findViewById(R.id.ll_course_video_play_use_ticket_container);
        // With permission the ticket panel hides and the expiry banner is checked. Without
        // permission any player is released, and the ticket count is fetched unless the course
        // type is "1".
        if (courseRoomBean.hasWatchPermission()) {
            useTicketContainer.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(useTicketContainer, View.GONE);
            if (!courseRoomBean.video_group.isLock()) {
                initVideoPlayerView();
            }
            if (membershipNearExpireProcessor != null && courseRoomBean.course_expire_day != null) {
                membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo(), courseRoomBean.course_expire_day);
            }
        } else {
            if (courseVideoController != null) {
                courseVideoController.release();
            }
            useTicketContainer.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(useTicketContainer, View.VISIBLE);
            if (!TextUtils.equals(courseRoomBean.type, "1")) {
                presenter.getTicketCount(false);
            }
        }

        // These run on every path, so the processors may receive a null controller when no player
        // was ever built.
        courseVideoPlayInfoProcessor.process(courseRoomBean, courseVideoController);
        courseVideoPlayBottomProcessor.process(courseRoomBean, courseVideoController);
        courseVideoPlayTabProcessor.process(courseRoomBean);
    }

    private void initVideoPlayerView() {
        // The listeners are attached only when the controller is first created. init runs on every
        // call with the current bean.
        if (courseVideoController == null) {
            courseVideoController = new CourseVideoController(this);
            courseVideoController.setOnPlayListener(new CourseVideoController.OnPlayListener() {
                @Override
                public void onPlayComplete() {
                    // Course type "1" is left to the controller after completion. Any other type
                    // releases the player and reloads. With videoCirculateMode at "1", or unset
                    // (default "1"), roomNo moves to the room the presenter returns; with any
                    // other value the same lesson reloads.
                    if (courseRoomBean != null && !TextUtils.equals(courseRoomBean.type, "1")) {
                        if (courseVideoController != null) {
                            courseVideoController.release();
                        }
                        // In the default circulate mode, continue with the next lesson
                        if (TextUtils.equals(SharedPreferenceManager.getString(getApplicationContext(), "videoCirculateMode", "1"), "1")) {
                            roomNo = presenter.progressPlayNextRoomNo(courseRoomBean);
                        }
                        onReloadData();
                    }
                }

                @Override
                public void onPlayVideoFileCache() {
                    View cachePlayingView = findViewById(R.id.tv_course_video_play_video_file_cache_playing);
                    cachePlayingView.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(cachePlayingView, View.VISIBLE);
                }

                @Override
                public void onPlayOnlineVideo() {
                    View cachePlayingView = findViewById(R.id.tv_course_video_play_video_file_cache_playing);
                    cachePlayingView.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(cachePlayingView, View.GONE);
                }
            });
            // Stars are submitted only when the group is known. The info processor is told of the
            // activation whenever a bean exists.
            courseVideoController.setOnTickActivationListener(starCount -> {
                if (courseRoomBean != null) {
                    if (courseRoomBean.video_group != null) {
                        presenter.addCourseStar(courseRoomBean.id, courseRoomBean.video_group.id, starCount);
                    }
                    if (courseVideoPlayInfoProcessor != null) {
                        courseVideoPlayInfoProcessor.handleStarActivation();
                    }
                }
            });
            courseVideoController.setOnClickNetDiagnosisViewListener(view -> {
                VdsAgent.lambdaOnClick(view);
                // Opens the network diagnosis page with the room and the player's current online
                // URL.
                CommonPageExchange.goNetDiagnosisPage(new AhaschoolHost(this), courseRoomBean, courseVideoController.getOnlineVideoUrl());
            });
        }
        courseVideoController.init(findViewById(android.R.id.content), courseRoomBean);
    }

    private void initBackIcon() {
        ImageView backIv = findViewById(R.id.iv_course_video_play_back);
        backIv.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            handleExit();
        });
        ((ConstraintLayout.LayoutParams) backIv.getLayoutParams()).topMargin = getStatusBarHeight();
    }

    private void showExchangeDialog(int ticketCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_dialog_exchange_title));
        // The count is formatted into the message as a string. Confirming starts the exchange only
        // when the bean has a video group, and cancel does nothing.
        builder.setMessage(getString(R.string.alert_dialog_exchange_msg, ticketCount + ""));
        builder.setPositiveButton(getString(R.string.alert_dialog_exchange_pos_btn), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            if (courseRoomBean != null && courseRoomBean.video_group != null) {
                showProgressDialog();
                presenter.exchangeCourseVideo(courseRoomBean.id, courseRoomBean.video_group.id);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }

    private void showExchangeSuccessfulDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.alert_dialog_exchange_successful_title));
        builder.setMessage(getString(R.string.alert_dialog_exchange_successful_msg));
        builder.setPositiveButton(getString(R.string.alert_dialog_exchange_successful_pos_btn), (dialog, which) -> {
            VdsAgent.lambdaOnDialogClick(dialog, which);
            onReloadData();
        });
        // Cancelling the dialog reloads too, so the new rights show either way.
        builder.setOnCancelListener(dialog -> onReloadData());
        builder.show();
    }

    private void exit() {
        if (courseVideoController != null) {
            // Only the TV controller is released here. The full player release happens in
            // onDestroy, after finish.
            courseVideoController.releaseTvController();
        }
        setResult(RESULT_OK);
        finish();
    }

    private void initTicketView() {
        // With no known tickets the button opens the coupon introduction page. Otherwise it
        // fetches the count again with isExchange true, so the confirm dialog uses the server's
        // count.
        findViewById(R.id.tv_course_video_play_ticket_exchange).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (ticketCount <= 0) {
                CommonPageExchange.showWebView(new AhaschoolHost(this), getString(R.string.course_video_play_ticket_introduction), ConfigInfoManager.getInstance().getCouponIntroduceUrl());
            } else {
                showProgressDialog();
                presenter.getTicketCount(true);
            }
        });
        ticketCount = 0;
        fillTicketData(ticketCount);
    }

    /**
     * With a count above 0 the action reads as exchange; otherwise it reads as how to get tickets.
     */
    private void fillTicketData(int ticketCount) {
        ((TextView) findViewById(R.id.tv_course_video_play_ticket_count)).setText(getString(R.string.course_video_play_ticket_count, ticketCount));
        ((TextView) findViewById(R.id.tv_course_video_play_ticket_exchange)).setText(ticketCount > 0 ? getString(R.string.course_video_play_ticket_exchange) : getString(R.string.course_video_play_ticket_how_get));
    }

    private void onGiftCourse() {
        // Asks for the share URL only when the room and its video group are loaded. The result
        // arrives in getCourseGiftShareUrlSuccessful or getCourseGiftShareUrlFail.
        if (courseRoomBean != null && courseRoomBean.video_group != null) {
            showProgressDialog();
            presenter.getCourseGiftShareUrl(courseRoomBean.id, courseRoomBean.room_no, courseRoomBean.video_group.id);
        }
    }

    private void getStarActivityData() {
        if (courseRoomBean != null && courseRoomBean.isStarActivityCourse()) {
            presenter.getStarActivityRanking();
        }
    }

    private void handleExit() {
        // The star dialog appears only when the course has un-activated stars and the user has
        // earned at least one. For example, 3 earned of 5 passes, and 0 earned exits at once.
        boolean isShowUnActivatedStarDialog = courseRoomBean != null && courseRoomBean.hasUnActivationStar() && courseRoomBean.lesson_star.lesson_star_user_acquired > 0;
        if (isShowUnActivatedStarDialog) {
            // Playback pauses while the dialog is up and resumes when it is dismissed. Its
            // positive button runs the same exit as a plain back press.
            if (courseVideoController != null) {
                courseVideoController.stop();
            }
            DialogStarsUnActivationFragment fragment = DialogStarsUnActivationFragment.getInstance(courseRoomBean.lesson_star.lesson_star_user_acquired, courseRoomBean.lesson_star.lesson_star_sum, roomNo, courseRoomBean.title);
            fragment.setOnDialogDismissListener(dialog -> {
                if (courseVideoController != null) {
                    courseVideoController.resume();
                }
            });
            fragment.setOnPositiveButtonClick(v -> {
                VdsAgent.lambdaOnClick(v);
                exit();
            });
            FragmentController.showDialogFragment(getSupportFragmentManager(), fragment);
        } else {
            exit();
        }
    }

    @Override
    protected String getPageVariable() {
        return "\u4e0a\u8bfe-\u8bfe\u6b21\u64ad\u653e\u9875";
    }
}
