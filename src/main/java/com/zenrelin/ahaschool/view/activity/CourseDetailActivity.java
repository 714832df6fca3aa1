/*
 * Shows one course's detail page. The course and product ids come from the page argument bundle,
 * the presenter loads a ProductDetailBean, and fillData hands it to view processors for the
 * banner, info, applicants, pager tabs, buy bar and collect state. Loading restarts on
 * pull-to-refresh, a new intent, login, member-info updates and payment events of type 1. Sharing
 * takes two steps: showShareDialog asks the presenter for a poster id, and getPosterIdSuccessful
 * then opens a share dialog whose callback builds the share link and an analytics event. A
 * collapsing header fades the toolbar in as the app bar scrolls, and pull-to-refresh is allowed
 * only while the header is fully expanded and the pager is not being dragged.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ProductDetailBean;
import com.zenrelin.ahaschool.business.request.ScholarshipBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.eventbus.CourseCollectUpdateEvent;
import com.zenrelin.ahaschool.eventbus.LoginSuccessfulEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.eventbus.PaySuccessEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.listener.OnPagerScrollStateChangedListener;
import com.zenrelin.ahaschool.net.XApi;
import com.zenrelin.ahaschool.presenter.CourseDetailPresenter;
import com.zenrelin.ahaschool.presenter.contract.CourseDetailContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.ObjectUtil;
import com.zenrelin.ahaschool.util.WechatSdkUtil;
import com.zenrelin.ahaschool.view.component.processor.CourseBuyViewProcessor;
import com.zenrelin.ahaschool.view.component.processor.coursedetail.CourseCollectProcessor;
import com.zenrelin.ahaschool.view.component.processor.coursedetail.CourseDetailApplyUserProcessor;
import com.zenrelin.ahaschool.view.component.processor.coursedetail.CourseDetailBannerProcessor;
import com.zenrelin.ahaschool.view.component.processor.coursedetail.CourseDetailInfoProcessor;
import com.zenrelin.ahaschool.view.component.processor.coursedetail.CourseDetailPagerTabProcessor;
import com.zenrelin.ahaschool.view.fragment.DialogCourseLockFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view callbacks, and receives pager scroll states so that they can
 * gate pull-to-refresh.
 */
public class CourseDetailActivity extends BaseMvpActivity<CourseDetailPresenter> implements CourseDetailContract.View, OnPagerScrollStateChangedListener {
    /**
     * Bundle keys that initPageArguments reads and savePageArguments writes back, so the ids
     * survive a saved state.
     */
    public static final String ARG_COURSE_ID = "argCourseId";
    public static final String ARG_PRODUCT_ID = "argProductId";
    private String courseId;
    private String productId;
    private ProductDetailBean courseDetailBean;
    private CourseDetailBannerProcessor courseDetailBannerProcessor;
    private CourseDetailInfoProcessor courseDetailInfoProcessor;
    private CourseDetailApplyUserProcessor courseDetailApplyUserProcessor;
    private CourseBuyViewProcessor courseBuyViewProcessor;
    private CourseDetailPagerTabProcessor pagerTabProcessor;
    private CourseCollectProcessor courseCollectProcessor;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Last vertical offset reported by the app bar: 0 when fully expanded and negative while it
     * collapses.
     */
    private int appBarLayoutOffset;
    /**
     * Last ViewPager scroll state, kept so that the refresh gate can be recomputed from either
     * source.
     */
    private int pagerScrollState;
    /**
     * Set in getPosterIdSuccessful and read later, when the user picks a share type in the dialog.
     */
    private String shareImageUrl;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle bundle) {
        // A null bundle leaves the previous ids in place, which onNewIntent relies on when the
        // intent carries no bundle.
        if (bundle == null)
            return;
        this.courseId = bundle.getString(ARG_COURSE_ID);
        this.productId = bundle.getString(ARG_PRODUCT_ID);
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        if (bundle == null)
            return;
        bundle.putString(ARG_COURSE_ID, this.courseId);
        bundle.putString(ARG_PRODUCT_ID, this.productId);
    }

    @Override
    protected void initView() {
        super.initView();
        EventBusUtil.register(this);
        // Processors must exist before fillData runs; the collect processor is created separately,
        // inside initParallaxHeader.
        initViewProcessors();
        initParallaxHeader();
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A refresh reloads without the loading view; hideLoadingView stops the spinner on both
        // success and failure.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.getCourseDetail(courseId, productId));
    }

    @Override
    protected void initData() {
        showLoadingView();
        presenter.getCourseDetail(courseId, productId);
        // The analytics event is sent only when a detail id exists; the id is parsed as an int,
        // with courseId taking priority over productId.
        if (!TextUtils.isEmpty(getDetailId()))
            EventAnalyticsUtil.onEventCourseDetail(getApplicationContext(), Integer.parseInt(getDetailId()));
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        showLoadingView();
        presenter.getCourseDetail(courseId, productId);
    }

    @Override
    public void getCourseDetailSuccessful(ProductDetailBean courseDetailBean) {
        // Kept so that later share and collect actions can read the product and course.
        this.courseDetailBean = courseDetailBean;
        hideLoadingView();
        fillData();
    }

    @Override
    public void getCourseDetailFail(String message) {
        hideLoadingView();
        showEmptyDataView(R.drawable.common_no_net_icon, message);
    }

    @Override
    public void onPause() {
        super.onPause();
        // All videos are released whenever the page leaves the foreground.
        VideoController.releaseAllVideos();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A reused activity gets its new ids from the intent's argumentBundleExtra bundle and
        // reloads for them.
        initPageArguments(intent.getBundleExtra("argumentBundleExtra"));
        onReloadData();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected String getPageVariable() {
        return "购买-课程详情页";
    }

    @Override
    protected boolean isAllowShowAudioFloating() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessful(LoginSuccessfulEvent event) {
        onReloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessful(PaySuccessEvent event) {
        // Only payment events whose type equals 1 trigger a reload; other types are ignored.
        if (ObjectUtil.equals(event.type, 1))
            onReloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdated(MembersInfoUpdatedEvent event) {
        onReloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCollect(CourseCollectUpdateEvent event) {
        if (courseCollectProcessor == null || event == null) return;
        // The header icon and the toolbar menu item are both updated, so a collect change made on
        // another page shows in both places.
        findViewById(R.id.iv_course_detail_collect).setSelected(event.isCollected);
        courseCollectProcessor.process(event.isCollected);
    }

    @Override
    public void getPosterIdSuccessful(final String posterId) {
        // Closes the progress dialog opened by showShareDialog before the share dialog appears.
        hideProgressDialog();
        // The first thumbnail is used when its url is non-null; otherwise the course picture is
        // used when a course exists.
        if (courseDetailBean.product.thumbnail_pics.size() > 0 && courseDetailBean.product.thumbnail_pics.get(0).pic_url != null) {
            shareImageUrl = courseDetailBean.product.thumbnail_pics.get(0).pic_url;
        } else {
            shareImageUrl = courseDetailBean.course != null ? courseDetailBean.course.pic_url : null;
        }
        DialogShareFragment dialogShareFragment = DialogShareFragment.getInstance(null);
        dialogShareFragment.setOnProgressShareListener((shareType, request) -> {
            // The user id is read when a share type is chosen, not when the dialog is built.
            String userId = UserInfoManager.getInstance().getUserInfo().user_id;
            String pp = XApi.generatePP(courseDetailBean.product.product_id, userId, "2", "0", "0", posterId);
            // Share type "0" is tagged wxappmessage and any other type wxtimeline; the tag goes
            // into the scholarship link and into the analytics event.
            String utmMedium = TextUtils.equals(shareType, "0") ? "wxappmessage" : "wxtimeline";
            ScholarshipBean scholarshipBean = new ScholarshipBean(pp, utmMedium);
            String shareUrl = XApi.formatScholarshipUrl(courseDetailBean.product.product_url, scholarshipBean);
            ShareRequest shareRequest = new ShareRequest(courseDetailBean.product.short_title, courseDetailBean.product.brief, shareUrl, shareImageUrl);
            // For type "1" the content is replaced by the short title, so title and content match.
            if (TextUtils.equals(shareType, "1")) {
                shareRequest.content = shareRequest.title;
            }
            WechatSdkUtil.doShare(CourseDetailActivity.this, shareType, shareRequest);
            String gUniqId = XApi.generateGuniqid();
            // Records the share with the product id, user id, a fresh unique id, the
            // Base64-decoded key from XApi.generatePK and the scholarship link's tracking fields.
            EventAnalyticsUtil.onEventPosterShare(getApplicationContext(), courseDetailBean.product.product_id, "0", userId, "/product/detail", gUniqId, new String(Base64.decode(XApi.generatePK(userId), Base64.DEFAULT)), "", scholarshipBean.pd, scholarshipBean.utmSource, scholarshipBean.utmMedium, scholarshipBean.utmCampaign, XApi.getAppType());
            return true;
        });
        FragmentController.showDialogFragment(getSupportFragmentManager(), dialogShareFragment);
    }

    @Override
    public void getPosterIdFail(String message) {
        hideProgressDialog();
        CommonUtil.showToast(App.getInstance().getApplicationContext(), message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // The buy-bar processor is released here, so it is freed only when the activity is
        // destroyed.
        if (courseBuyViewProcessor != null)
            courseBuyViewProcessor.release();
    }

    @Override
    public void onBackPressed() {
        // When VideoController.backPress handles the press, the activity stays open.
        if (VideoController.backPress(this))
            return;
        super.onBackPressed();
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Stopping the spinner here means every path that hides the loading view also ends a
        // pull-to-refresh.
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        pagerScrollState = state;
        // The refresh gate is recomputed from both the pager state and the app bar offset.
        progressSwipeRefreshEnable();
    }

    private void initViewProcessors() {
        AhaschoolHost host = new AhaschoolHost(this);
        courseDetailBannerProcessor = new CourseDetailBannerProcessor(host, findViewById(R.id.view_course_detail_banner_container), this);
        courseDetailInfoProcessor = new CourseDetailInfoProcessor(host, findViewById(R.id.view_course_detail_info_container));
        courseDetailApplyUserProcessor = new CourseDetailApplyUserProcessor(host, findViewById(R.id.view_course_detail_apply_container));
        courseBuyViewProcessor = new CourseBuyViewProcessor(this);
        pagerTabProcessor = new CourseDetailPagerTabProcessor(host, findViewById(android.R.id.content), this);
    }

    private void fillData() {
        // These three processors receive the bean even when it is null; the banner, title, buy bar
        // and collect state are updated only after the null checks below.
        courseDetailInfoProcessor.process(courseDetailBean);
        courseDetailApplyUserProcessor.process(courseDetailBean);
        pagerTabProcessor.process(courseDetailBean);
        if (courseDetailBean != null) {
            courseDetailBannerProcessor.process(courseDetailBean.product);
            if (courseDetailBean.product != null) {
                getToolBar().setTitle(courseDetailBean.product.short_title);
                if (courseDetailBean.course != null) {
                    courseBuyViewProcessor.process(getDetailId(), courseDetailBean.course.group_title, courseDetailBean.course.cover_pic_url, courseDetailBean.product, courseDetailBean.purchase);
                    // The header icon and the collect menu item start from the server's collected
                    // flag.
                    findViewById(R.id.iv_course_detail_collect).setSelected(courseDetailBean.course.isCollected());
                    courseCollectProcessor.process(courseDetailBean.course.isCollected());
                    // A locked course shows a lock dialog, and dismissing that dialog finishes the
                    // page.
                    if (courseDetailBean.course.isLock()) {
                        DialogCourseLockFragment dialogCourseLockFragment = DialogCourseLockFragment.getInstance();
                        dialogCourseLockFragment.setOnDismissListener(dialogInterface -> finish());
                        FragmentController.showDialogFragment(getSupportFragmentManager(), dialogCourseLockFragment);
                    }
                }
            }
        }
    }

    private void initParallaxHeader() {
        useImmersionStatusBarTheme();
        final float toolBarHeight = getResources().getDimension(R.dimen.tool_bar_height);
        final int statusBarHeight = getStatusBarHeight();
        // The toolbar fades in over twice its own height of scrolling; for example, a height of
        // 100 px gives a range of 200 px.
        final float alphaRange = toolBarHeight * 2;
        //设置折叠栏最小高度，是toolbar高度+状态栏高度
        findViewById(R.id.ll_course_detail_header_container).setMinimumHeight((int) (toolBarHeight + statusBarHeight));
        //控制标题栏透明度改变
        final FrameLayout toolBarContainer = findViewById(R.id.fl_course_detail_tool_bar_container);
        toolBarContainer.setPadding(0, statusBarHeight, 0, 0);
        //控制图标透明度改变
        final FrameLayout titleIconContainer = findViewById(R.id.fl_course_detail_title_icon_container);
        titleIconContainer.setPadding(0, statusBarHeight, 0, 0);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            // With a range of 200 px, an offset of -140 gives an alpha of 0.7 and an offset of
            // -300 is capped at 1, so the toolbar is fully shown and the title icons are hidden.
            float alpha = (float) Math.abs(verticalOffset) / alphaRange;
            if (alpha > 1) alpha = 1;
            toolBarContainer.setAlpha(alpha);
            titleIconContainer.setAlpha(1 - alpha);
            // From an alpha of 0.7 upward the status bar icons switch to black; below that they
            // stay white.
            setStatusBarIconThemeMode(alpha >= 0.7F ? STATUS_BAR_ICON_THEME_MODE_BLACK : STATUS_BAR_ICON_THEME_MODE_WHITE, true);
            // The offset is stored so that pull-to-refresh turns on only when the header is fully
            // expanded (offset 0).
            appBarLayoutOffset = verticalOffset;
            progressSwipeRefreshEnable();
        });
        final AhaschoolToolBar toolBar = getToolBar();
        // Both menus are inflated into the same toolbar, so it shows the collect item and the
        // share item together.
        toolBar.inflateMenu(R.menu.tool_bar_collect_menu);
        toolBar.inflateMenu(R.menu.tool_bar_share_menu);
        toolBar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.tool_bar_menu_share)
                showShareDialog();
            // Only the share item is handled here; collect clicks are handled by
            // CourseCollectProcessor, which is given the collect menu item below.
            return false;
        });
        // The processor gets the collect menu item and calls onCollect with the new state.
        this.courseCollectProcessor = new CourseCollectProcessor(this, toolBar.getMenu().findItem(R.id.tool_bar_menu_collect), isCollect -> onCollect(isCollect));
    }

    private void onCollect(boolean isCollect) {
        findViewById(R.id.iv_course_detail_collect).setSelected(isCollect);
        // The header icon updates before this check, so it changes even when there is no course id
        // to send.
        if (courseDetailBean == null || courseDetailBean.course == null || TextUtils.isEmpty(courseDetailBean.course.id))
            return;
        EventAnalyticsUtil.onEventCourseDetailCollectClick(getApplicationContext(), courseDetailBean.course.id);
        // The new state goes to the presenter as 1 for collected and 0 for not collected.
        presenter.updateCollectStatus(courseDetailBean.course.id, isCollect ? 1 : 0);
    }

    private void showShareDialog() {
        // Nothing happens until a product is loaded, because the poster request needs its
        // product_id.
        if (courseDetailBean == null || courseDetailBean.product == null)
            return;
        showProgressDialog();
        presenter.getPosterId(courseDetailBean.product.product_id);
        EventAnalyticsUtil.onEventCourseDetailWechatShare(getApplicationContext(), getDetailId());
    }

    private void progressSwipeRefreshEnable() {
        // For example, an offset of 0 with an idle pager enables refresh, while an offset of -1 or
        // a drag in progress disables it, so a pull-down does not start a refresh while the header
        // is collapsed or pages are being swiped.
        swipeRefreshLayout.setEnabled(appBarLayoutOffset >= 0 && pagerScrollState != ViewPager.SCROLL_STATE_DRAGGING);
    }

    private String getDetailId() {
        // If courseId is null or empty, productId is used; otherwise courseId is used.
        return TextUtils.isEmpty(courseId) ? productId : courseId;
    }

}
