/*
 * Shows a course outline screen by asking the presenter for course details and, on success,
 * handing the resulting CourseDetailBean to several processors that each fill one region of the
 * layout. Failures show either an empty view or a toast. The cached courseDetailBean is state
 * shared by the share, poster, collect and study-plan callbacks. Each of those starts a presenter
 * call behind a progress dialog, which the matching success or fail callback hides. Details reload
 * on pull-to-refresh, on reload, and after a successful return from the video player request,
 * while an EventBus subscription reruns the membership expiry tip when member info changes.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseDetailBean;
import com.zenrelin.ahaschool.business.bean.CreatePosterBean;
import com.zenrelin.ahaschool.business.bean.ShareSceneBean;
import com.zenrelin.ahaschool.business.request.ScholarshipBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.db.CourseStudyTimeTableManager;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.AttendClassPresenter;
import com.zenrelin.ahaschool.presenter.contract.AttendClassContract;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.component.processor.MembershipNearExpireProcessor;
import com.zenrelin.ahaschool.view.component.processor.attendclass.AttendClassBottomQuickPlayProcessor;
import com.zenrelin.ahaschool.view.component.processor.attendclass.AttendClassCourseDetailInfoProcessor;
import com.zenrelin.ahaschool.view.component.processor.attendclass.AttendClassCourseOutlineProcessor;
import com.zenrelin.ahaschool.view.component.processor.attendclass.AttendClassNearExpireProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;
import com.zenrelin.ahaschool.view.fragment.DialogPosterShareFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.fragment.DialogStarPosterFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttendClassActivity extends BaseMvpActivity<AttendClassPresenter> implements AttendClassContract.View {
    /**
     * Bundle key under which videoGroupId is written in savePageArguments and read back in
     * initPageArguments.
     */
    public static final String ARG_VIDEO_GROUP_ID = "argVideoGroupId";

    /**
     * Request code checked in onActivityResult; a RESULT_OK result carrying it triggers a fresh
     * details request.
     */
    public static final int REQUEST_COURSE_VIDEO_PLAY = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvTitle;

    //data
    private String videoGroupId;
    /**
     * Last details passed to getCourseDetailSuccessful; null until then, and getCourseDetailFail
     * leaves it untouched so earlier data stays on screen.
     */
    private CourseDetailBean courseDetailBean;

    //processor
    private AttendClassNearExpireProcessor nearExpireProcessor;
    private MembershipNearExpireProcessor membershipNearExpireProcessor;
    private AttendClassCourseDetailInfoProcessor courseDetailInfoProcessor;
    private AttendClassCourseOutlineProcessor classCourseOutlineProcessor;
    private AttendClassBottomQuickPlayProcessor bottomQuickPlayProcessor;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attend_class;
    }

    @Override
    protected String getPageVariable() {
        return "\u4e0a\u8bfe-\u8bfe\u7a0b\u5927\u7eb2\u9875";
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        // Only restores the id when saved state exists; otherwise videoGroupId keeps whatever
        // value it already holds.
        if (savedInstanceState != null){
            videoGroupId = savedInstanceState.getString(ARG_VIDEO_GROUP_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState == null){
            return;
        }
        outState.putString(ARG_VIDEO_GROUP_ID, videoGroupId);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // Balanced by the unregister in onDestroy so onMemberInfoUpdated stops receiving events
        // once the activity is destroyed.
        EventBusUtil.register(this);
        initSwipeRefreshLayout();
        initTitleBar();
        initProcessor();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view shown here is cleared by hideLoadingView in either the success or the
        // fail callback.
        showLoadingView();
        presenter.getCourseDetail(videoGroupId);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent event){
        // The event can arrive before details have loaded, before processors exist, or for a
        // course without an expiry day, so each case is skipped.
        if (courseDetailBean != null && courseDetailBean.course_expire_day != null && membershipNearExpireProcessor != null){
            membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo(), courseDetailBean.course_expire_day);
        }
    }

    @Override
    public void getCourseDetailSuccessful(CourseDetailBean courseDetailBean) {
        // Stored before fillData runs because fillData and the later share, poster and collect
        // callbacks all read the field.
        this.courseDetailBean = courseDetailBean;
        hideLoadingView();
        fillData();
    }

    @Override
    public void getCourseDetailFail(String msg) {
        hideLoadingView();
        // With no earlier data there is nothing to keep, so the empty view replaces the content;
        // after an earlier success, as in a failed pull-to-refresh, the old data stays and only a
        // toast reports the message.
        if (courseDetailBean == null){
            showEmptyDataView(R.drawable.common_no_net_icon, msg);
        }else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
        }
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Also stops the pull-to-refresh spinner, since refreshes started by the swipe listener
        // end in the same callbacks; the null check covers a call before the layout is bound.
        if (swipeRefreshLayout != null){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void createPosterSuccessful(CreatePosterBean createPosterBean) {
        hideProgressDialog();
        // Opens the poster dialog only when both the poster and the loaded product exist;
        // otherwise the progress dialog is simply dismissed.
        if (createPosterBean != null && courseDetailBean != null && courseDetailBean.product != null){
            FragmentController.showDialogFragment(getSupportFragmentManager(), DialogPosterShareFragment.getInstance(createPosterBean.image, videoGroupId, courseDetailBean.product.product_id, "0",
                    XApi.generateUtmCampaign(), XApi.generateUtmSource(), 1, createPosterBean.pd));
        }
    }

    @Override
    public void createPosterFail(String msg) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void getShareUrlFail(String msg) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
    }

    @Override
    public void updateStudyPlanSuccessful(boolean plan){
        hideProgressDialog();
        if (courseDetailInfoProcessor != null) {
            courseDetailInfoProcessor.updateStudyPlanSuccessful(plan);
        }
    }

    @Override
    public void updateStudyPlanFail(String des) {
        hideProgressDialog();
        // An empty description dismisses the progress dialog without any toast.
        if (!TextUtils.isEmpty(des)){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), des);
        }
    }

    @Override
    public void getShareUrlSuccessful(String url, String scene, ScholarshipBean scholarship) {
        hideProgressDialog();
        // Takes the first thumbnail's pic_url when the list has an entry with a non-null url, else
        // falls back to the course pic_url; for example an empty thumbnail list picks
        // courseDetailBean.pic_url.
        String shareImageUrl = courseDetailBean.product.thumbnail_pics.size() > 0 && courseDetailBean.product.thumbnail_pics.get(0).pic_url != null ? courseDetailBean.product.thumbnail_pics.get(0).pic_url : courseDetailBean.pic_url;
        WechatSdkUtil.doShare(AttendClassActivity.this, scene, new ShareRequest(courseDetailBean.product.title, courseDetailBean.product.brief, url, shareImageUrl));
        // Records the share in analytics, passing the scholarship tracking fields returned with
        // the share url and the XApi PK after Base64 decoding it into a string.
        String userId = UserInfoManager.getInstance().getUserInfo().user_id;
        EventAnalyticsUtil.onEventPosterShare(getApplicationContext(), courseDetailBean.product.product_id, "0", userId, "/product/detail",
                XApi.generateGuniqid(), new String(Base64.decode(XApi.generatePK(userId), Base64.DEFAULT)), "", scholarship.pd, scholarship.utmSource, scholarship.utmMedium, scholarship.utmCampaign, XApi.getAppType());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the video player refreshes details; a cancelled return
        // keeps the current data.
        if (requestCode == REQUEST_COURSE_VIDEO_PLAY && resultCode == RESULT_OK){
            presenter.getCourseDetail(videoGroupId);
        }
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Swipe refreshes call the presenter directly without showLoadingView, so only the spinner
        // shows until a callback hides it.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCourseDetail(videoGroupId));
    }

    private void initTitleBar(){
        // The title fades in over twice the toolbar height; with a 56 px toolbar the distance is
        // 112, so scrollY 56 gives alpha 0.5 and anything past 112 is clamped to 1.
        float titleFadeInDistance = getResources().getDimension(R.dimen.tool_bar_height) * 2;
        AhaschoolToolBar toolBar = getToolBar();
        toolBar.inflateMenu(R.menu.tool_bar_share_menu);
        toolBar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.tool_bar_menu_share){
                onShowShare();
            }
            return false;
        });
        toolBar.setNavigationOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            EventAnalyticsUtil.onEventAttendClassBackClick(getApplicationContext());
            finish();
        });
        NestedScrollView nestedScrollView = findViewById(R.id.nested_scroll_view);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // tvTitle stays null until fillTitleText binds it after the first load, so scrolling
            // earlier changes nothing.
            if (tvTitle != null) {
                float alpha = scrollY / titleFadeInDistance;
                if (alpha > 1) {
                    alpha = 1;
                }
                tvTitle.setAlpha(alpha);
            }
        });
    }

    private void initProcessor(){
        // One host is shared by every processor, and each processor is bound to its own container
        // view in the layout.
        AhaschoolHost host = new AhaschoolHost(this);
        nearExpireProcessor = new AttendClassNearExpireProcessor(host, findViewById(R.id.view_course_near_time_tip));
        // The click handler only logs analytics, and only when the loaded course has a non-empty
        // group title.
        membershipNearExpireProcessor = new MembershipNearExpireProcessor(host, findViewById(R.id.view_membership_near_expire_container), "on_schedule_lessonlist", v -> {
            VdsAgent.lambdaOnClick(v);
            if (!TextUtils.isEmpty(courseDetailBean.group_title)){
                EventAnalyticsUtil.onEventAttendClassNearExpireTip(getApplicationContext(), courseDetailBean.group_title);
            }
        });
        courseDetailInfoProcessor = new AttendClassCourseDetailInfoProcessor(host, findViewById(R.id.view_attend_class_course_detail_info_container),
                this::onCollect, (productId, studyPlan) -> {
            showProgressDialog(R.string.study_plan_update_progress_des);
            presenter.updateStudyPlan(productId, studyPlan);
        });
        classCourseOutlineProcessor = new AttendClassCourseOutlineProcessor(host, findViewById(R.id.view_attend_class_course_outline_container));
        // Receives videoGroupId as it is at construction time.
        bottomQuickPlayProcessor = new AttendClassBottomQuickPlayProcessor(host, findViewById(R.id.view_attend_class_bottom_quick_play_container), videoGroupId);
    }

    private void fillData(){
        if (courseDetailBean != null){
            fillTitleText(courseDetailBean.group_title);
            nearExpireProcessor.process(courseDetailBean);
            bottomQuickPlayProcessor.process(courseDetailBean.last_learn_lesson);
            // Records the visit time in whole seconds for this group; for example 12345678 ms is
            // stored as 12345.
            CourseStudyTimeTableManager.update(videoGroupId, System.currentTimeMillis() / 1000);
            if (courseDetailBean.course_star != null && courseDetailBean.course_star.isShowStarAnim()){
                showStarPosterAnimation();
            }
            // Closing the lock dialog finishes the activity, so a locked course cannot stay on the
            // outline screen.
            if (courseDetailBean.isLock()){
                DialogCourseLockFragment dialogCourseLockFragment = DialogCourseLockFragment.getInstance();
                dialogCourseLockFragment.setOnDismissListener(dialog -> finish());
                FragmentController.showDialogFragment(getSupportFragmentManager(), dialogCourseLockFragment);
            }
            // The membership tip is processed only when the course reports an expiry day;
            // onMemberInfoUpdated repeats the same call later.
            if (courseDetailBean.course_expire_day != null){
                membershipNearExpireProcessor.process(UserInfoManager.getInstance().getUserMembershipInfo(), courseDetailBean.course_expire_day);
            }
        }else {
            // A null result resets each of these regions instead of leaving earlier content in
            // place.
            nearExpireProcessor.process(null);
            bottomQuickPlayProcessor.process(null);
            membershipNearExpireProcessor.process(null);
        }
        // The detail and outline processors receive the bean in both branches, null or not.
        courseDetailInfoProcessor.process(courseDetailBean);
        classCourseOutlineProcessor.process(courseDetailBean);
    }

    private void fillTitleText(String title){
        AhaschoolToolBar toolBar = getToolBar();
        toolBar.setTitle(title);
        // The title view is looked up once and starts transparent so the scroll listener can fade
        // it in; later loads only change the text.
        if (tvTitle == null){
            tvTitle = toolBar.getTitleTextView();
            if (tvTitle != null) {
                tvTitle.setAlpha(0);
            }
        }
    }

    private void onCollect(String productId, Integer collectStatus){
        // A collectStatus of 1 is passed to the processor as true and any other value as false,
        // before the request is sent.
        courseDetailInfoProcessor.progressCollectCourse(1 == collectStatus);
        EventAnalyticsUtil.onEventAttendClassCollectClick(getApplicationContext(), videoGroupId);
        presenter.updateCollectStatus(productId, collectStatus);
    }

    private void onShowShare(){
        EventAnalyticsUtil.onEventAttendClassShareClick(getApplicationContext(), videoGroupId);
        // Sharing needs a loaded product; before that the click is only logged.
        if (courseDetailBean != null && courseDetailBean.product != null){
            ArrayList<ShareSceneBean> sceneBeanArrayList = DialogShareFragment.buildDefaultDataSet();
            // Adds the poster option with scene id "3" in front of the default scenes.
            sceneBeanArrayList.add(0, new ShareSceneBean(R.drawable.share_poster_logo, R.string.dialog_scholarship_share, "3"));
            DialogShareFragment dialogShareFragment = DialogShareFragment.getInstance(null, 3, sceneBeanArrayList);
            dialogShareFragment.setOnProgressShareListener((shareSceneId, sharePlatform) -> {
                // Scene "3" builds a poster, while "0" and "1" pass their id on as the WeChat
                // scene; any other id does nothing.
                switch (shareSceneId){
                    case "3":
                        EventAnalyticsUtil.onEventAttendClassShareChannel(getApplicationContext(), videoGroupId, "poster");
                        onShowPoster();
                        break;
                    case "0":
                        EventAnalyticsUtil.onEventAttendClassShareChannel(getApplicationContext(), videoGroupId, "wechat");
                        onShareWechat(shareSceneId);
                        break;
                    case "1":
                        EventAnalyticsUtil.onEventAttendClassShareChannel(getApplicationContext(), videoGroupId, "wechat_timeline");
                        onShareWechat(shareSceneId);
                        break;
                    default:
                        break;
                }
                return true;
            });
            FragmentController.showDialogFragment(getSupportFragmentManager(), dialogShareFragment);
        }
    }

    private void onShowPoster(){
        if (courseDetailBean != null && courseDetailBean.product != null){
            showProgressDialog(R.string.attend_class_poster_create_progressing);
            // The result arrives in createPosterSuccessful or createPosterFail, which both hide
            // the progress dialog.
            presenter.createPoster(courseDetailBean.product);
        }
    }

    private void onShareWechat(String scene){
        if (courseDetailBean != null){
            showProgressDialog();
            // The share url and scholarship come back through getShareUrlSuccessful with the same
            // scene, or through getShareUrlFail.
            presenter.getShareUrl(courseDetailBean, scene);
        }
    }

    private void showStarPosterAnimation(){
        // The animation plays only when this activity is on top of the stack.
        if (ActivityStackManager.getInstance().currentActivity() != this){
            return;
        }
        RelativeLayout rlContainer = findViewById(R.id.data_container);
        // An existing container means the animation was already added, so repeated loads do not
        // stack a second one.
        View oldAnimationContainer = rlContainer.findViewById(R.id.fl_star_poster_animation_container);
        if (oldAnimationContainer != null){
            return;
        }
        // Inflated without attaching so it can be added explicitly to the data container.
        FrameLayout flAnimationContainer = (FrameLayout) getLayoutInflater().inflate(R.layout.view_star_poster_animation, rlContainer, false);
        rlContainer.addView(flAnimationContainer);
        ImageView ivAnimation = flAnimationContainer.findViewById(R.id.iv_star_poster_animation_image);
        FrameAnimation frameAnimation = AnimationUtil.startFrameAnimation(ivAnimation, R.array.star_poster, 1280L, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationRepeat() {

            }

            @Override
            public void onAnimationEnd() {
                // The container is hidden, not removed, so the check above still finds it and the
                // animation never replays for this activity.
                frameAnimation.release();
                flAnimationContainer.setVisibility(View.GONE);
                // After the animation, the star poster dialog opens only when the course id and
                // poster url are present, and the presenter is told the poster was shown.
                if (courseDetailBean != null && !TextUtils.isEmpty(courseDetailBean.id) && courseDetailBean.course_star != null && !TextUtils.isEmpty(courseDetailBean.course_star.star_poster_image_url)) {
                    FragmentController.showDialogFragment(getSupportFragmentManager(), DialogStarPosterFragment.getInstance(courseDetailBean.course_star.star_poster_image_url, courseDetailBean.id));
                    presenter.updateStarPosterShowStatus(courseDetailBean.id);
                }
            }
        });
    }
}
