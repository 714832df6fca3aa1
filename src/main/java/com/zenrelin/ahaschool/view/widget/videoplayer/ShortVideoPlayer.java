/*
 * Extends the list video player for short videos with a content overlay (like count and button,
 * collect and share buttons, title) and a guide layer that holds either a subscribe guide or a
 * course guide. setUp and changeUrl refill the overlay from mediaBean and hide the guide layer, so
 * each new source starts without a guide. Entering or quitting fullscreen swaps the course guide
 * between its fullscreen and non-fullscreen layouts, and shows or hides the title row of the
 * subscribe guide. The visibility of these views is the state that the show, hide and query
 * methods read and write. Taps are passed to two callback interfaces that the caller sets.
 */
package com.zenrelin.ahaschool.view.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.ShortMediaBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.StringUtil;

public class ShortVideoPlayer extends ListVideoPlayer {

    /**
     * Row of like, collect, share and title views; shown by the fullscreen control path and hidden
     * along with all other controls.
     */
    private LinearLayout contentContainer;
    private ImageView ivThumbIcon;
    private ImageView ivCollectIcon;
    private TextView tvThumb;
    private TextView tvTitle;
    private ImageView ivFullScreenShare;
    private LinearLayout llThumb;

    /**
     * Outer guide layer; hideGuideView and isGuideShow test it before the inner subscribe and
     * course containers.
     */
    private FrameLayout flGuideContainer;
    private FrameLayout flSubscribeGuideContainer;
    private TextView tvCourseTitle;
    private LinearLayout llTitleContainer;
    private TextView tvFullCourseName;
    private LinearLayout llCourseGuideFullContainer;
    private TextView tvNonFullCourseName;
    private LinearLayout llCourseGuideNonFullContainer;
    private OnActionListener onActionListener;
    private OnGuideOperationListener onGuideOperationListener;

    @Override
    public int getLayoutId() {
        return R.layout.view_short_video_player;
    }

    public ShortVideoPlayer(Context context) {
        super(context);
    }

    public ShortVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        initContentView();
        initCourseGuideView();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base handler runs first, so the state test below sees currentState after any change
        // the base click made.
        super.onClick(v);
        // playing (3) or preparing (1)
        boolean isClickableState = currentState == 3 || currentState == 1;
        switch (v.getId()) {
            case R.id.start:
            case R.id.thumb:
                if (onActionListener != null && isClickableState) {
                    onActionListener.onClickPlay();
                }
                break;
            case R.id.iv_short_video_player_back:
                // The guide's own back icon reuses the base back button's click handling.
                backButton.performClick();
                break;
            case R.id.tv_short_video_player_guide_subscribe:
                if (onGuideOperationListener != null) {
                    onGuideOperationListener.onClickSubscribe();
                }
                break;
            case R.id.tv_short_video_player_guide_play_next:
                if (onGuideOperationListener != null) {
                    boolean isLandscapeScreen = isFullscreenLandscapeOrientation(JZUtils.getAppCompActivity(getContext()));
                    onGuideOperationListener.onClickPlayNext(isLandscapeScreen);
                }
                break;
            case R.id.tv_short_video_player_course_guide_non_fullscreen_more:
            case R.id.fl_short_video_player_course_guide_fullscreen_more:
                if (onGuideOperationListener != null) {
                    onGuideOperationListener.onClickMoreCourse();
                }
                break;
        }
    }

    @Override
    protected void copyValues(AhaschoolVideoPlayer jzvd) {
        super.copyValues(jzvd);
        // Takes over the other player's listeners, title and the visibility of all four guide
        // containers, so the guide shown on the source player is also shown on this one.
        if (jzvd instanceof ListVideoPlayer) {
            ShortVideoPlayer shortVideoPlayer = (ShortVideoPlayer) jzvd;
            onActionListener = shortVideoPlayer.onActionListener;
            onGuideOperationListener = shortVideoPlayer.onGuideOperationListener;
            tvTitle.setText(shortVideoPlayer.tvTitle.getText().toString());

            flGuideContainer.setVisibility(shortVideoPlayer.flGuideContainer.getVisibility());
            flSubscribeGuideContainer.setVisibility(shortVideoPlayer.flSubscribeGuideContainer.getVisibility());
            llCourseGuideNonFullContainer.setVisibility(shortVideoPlayer.llCourseGuideNonFullContainer.getVisibility());
            llCourseGuideFullContainer.setVisibility(shortVideoPlayer.llCourseGuideFullContainer.getVisibility());
        }
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
        // fillData runs after the base setUp, which is where mediaBean gets its value.
        fillData();
        hideGuideView();
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        super.changeUrl(jzDataSource, seekToInAdvance);
        fillData();
        hideGuideView();
        // Also resets progress and time, unlike setUp, because the player is kept and a new source
        // is loaded into it.
        resetProgressAndTime();
    }

    @Override
    protected void onShowFullscreenControlView() {
        super.onShowFullscreenControlView();
        contentContainer.setVisibility(VISIBLE);
    }

    @Override
    protected void hideAllControlView() {
        super.hideAllControlView();
        contentContainer.setVisibility(GONE);
    }

    @Override
    protected void onEnterFullscreen() {
        super.onEnterFullscreen();
        // Shows the subscribe guide's title row only while in fullscreen; onQuitFullscreen hides
        // it again.
        if(isSubscribeGuideShow()){
            llTitleContainer.setVisibility(VISIBLE);
        }
        // Moves a visible course guide from the non-fullscreen layout to the fullscreen one.
        if(isCourseGuideShow()) {
            llCourseGuideNonFullContainer.setVisibility(GONE);
            llCourseGuideFullContainer.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onQuitFullscreen() {
        super.onQuitFullscreen();
        if(isSubscribeGuideShow()){
            llTitleContainer.setVisibility(GONE);
        }
        if(isCourseGuideShow()) {
            llCourseGuideNonFullContainer.setVisibility(VISIBLE);
            llCourseGuideFullContainer.setVisibility(GONE);
        }
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        // Embedded in a list the overlay stays hidden; in any other screen mode it is shown.
        contentContainer.setVisibility(isPlayOnList() ? GONE : VISIBLE);
    }

    /**
     * Does nothing without a media bean. last_play_time is multiplied by 1000 before it is passed
     * as the seek offset, e.g. 90 becomes 90000.
     */
    public void playNew(){
        if(mediaBean != null){
            changeUrl(new JZDataSource(mediaBean.getVideoUrl(), ""), mediaBean.last_play_time * 1000);
        }
    }

    /**
     * Shows the outer layer and the subscribe guide. The title row appears only when the activity
     * is in fullscreen landscape.
     */
    public void showSubscribeGuideViewShow(){
        flGuideContainer.setVisibility(VISIBLE);
        flSubscribeGuideContainer.setVisibility(VISIBLE);
        if(isFullscreenLandscapeOrientation(JZUtils.getAppCompActivity(getContext()))){
            llTitleContainer.setVisibility(VISIBLE);
        }else {
            llTitleContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides the subscribe guide and shows the course guide layout that matches the current
     * orientation.
     */
    public void showCourseGuideViewShow(){
        flGuideContainer.setVisibility(VISIBLE);
        flSubscribeGuideContainer.setVisibility(GONE);
        if(isFullscreenLandscapeOrientation(JZUtils.getAppCompActivity(getContext()))){
            llCourseGuideNonFullContainer.setVisibility(GONE);
            llCourseGuideFullContainer.setVisibility(VISIBLE);
        }else {
            llCourseGuideNonFullContainer.setVisibility(VISIBLE);
            llCourseGuideFullContainer.setVisibility(GONE);
        }
    }

    public void setOnGuideOperationListener(OnGuideOperationListener onGuideOperationListener) {
        this.onGuideOperationListener = onGuideOperationListener;
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    private void initContentView() {
        contentContainer = findViewById(R.id.ll_video_player_short_fullscreen_content_container);
        ivThumbIcon = findViewById(R.id.iv_video_player_short_fullscreen_content_thumb_icon);
        tvThumb = findViewById(R.id.tv_video_player_short_fullscreen_content_thumb);
        llThumb = findViewById(R.id.ll_video_player_short_fullscreen_content_thumb_container);
        // Each overlay click listener first reports the tap to VdsAgent and then calls its
        // handler.
        llThumb.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressVideoThumb();
        });
        ivCollectIcon = findViewById(R.id.iv_video_player_short_fullscreen_content_collect_icon);
        findViewById(R.id.iv_video_player_short_fullscreen_content_collect_icon).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            progressVideoCollect();
        });
        ivFullScreenShare = findViewById(R.id.iv_video_player_short_fullscreen_content_share);
        ivFullScreenShare.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            onClickShare();
        });
        tvTitle = findViewById(R.id.tv_video_player_short_fullscreen_content_title);
    }

    private void initCourseGuideView() {
        flGuideContainer = findViewById(R.id.fl_short_video_player_guide_container);
        flSubscribeGuideContainer = findViewById(R.id.fl_short_video_player_subscribe_guide_container);
        llTitleContainer = findViewById(R.id.fl_short_video_player_title_container);
        findViewById(R.id.iv_short_video_player_back).setOnClickListener(this);
        //subscribeContainer
        tvCourseTitle = findViewById(R.id.tv_short_video_player_guide_title);
        findViewById(R.id.tv_short_video_player_guide_subscribe).setOnClickListener(this);
        findViewById(R.id.tv_short_video_player_guide_play_next).setOnClickListener(this);
        //courseGuideContainer
        llCourseGuideNonFullContainer = findViewById(R.id.ll_short_video_player_course_guide_non_fullscreen_container);
        tvNonFullCourseName = findViewById(R.id.tv_short_video_player_course_guide_non_fullscreen_name);
        findViewById(R.id.tv_short_video_player_course_guide_non_fullscreen_more).setOnClickListener(this);
        llCourseGuideFullContainer = findViewById(R.id.fl_short_video_player_course_guide_fullscreen_container);
        tvFullCourseName = findViewById(R.id.tv_short_video_player_course_guide_fullscreen_name);
        findViewById(R.id.fl_short_video_player_course_guide_fullscreen_more).setOnClickListener(this);

    }

    /**
     * A user who is not logged in gets a toast and no animation or callback.
     */
    private void progressVideoCollect() {
        if (!LoginManager.progressIsLoginAndShowPage(JZUtils.getAppCompActivity(getContext()))) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        AnimationUtil.collectThumbAnimation(ivCollectIcon);
        if (onActionListener != null) onActionListener.onClickCollect();
    }

    private void progressVideoThumb() {
        if (!LoginManager.progressIsLoginAndShowPage(JZUtils.getAppCompActivity(getContext()))) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        AnimationUtil.collectThumbAnimation(ivThumbIcon);
        if (mediaBean != null) {
            // Counts up by one if the icon is selected at this point and down by one if not, e.g.
            // a count of 41 with the icon selected gives 42. The result is only shown here;
            // mediaBean.thumbup_num is not updated.
            String resultThumbCount = StringUtil.numberIncrement(((ShortMediaBean) mediaBean).thumbup_num, ivThumbIcon.isSelected() ? 1 : -1);
            tvThumb.setText(StringUtil.formatThumbCount(resultThumbCount));
            if (onActionListener != null) onActionListener.onClickThumb();
        }
    }

    private void onClickShare() {
        if (onActionListener != null) onActionListener.onClickShare();
    }

    /**
     * Casts mediaBean to ShortMediaBean, so the player must be set up with that bean type. For a
     * course video the like, collect and share buttons are hidden and the course guide texts are
     * filled in. Both course name views use the same format string with course_title.
     */
    private void fillData() {
        if (mediaBean != null) {
            ShortMediaBean shortMediaBean = (ShortMediaBean) mediaBean;
            tvThumb.setText(StringUtil.formatThumbCount(shortMediaBean.thumbup_num));
            ivThumbIcon.setSelected(shortMediaBean.isThumbed());
            ivCollectIcon.setSelected(shortMediaBean.isCollected());
            tvTitle.setText(shortMediaBean.title);
            llThumb.setVisibility(shortMediaBean.isCourseVideo() ? GONE : VISIBLE);
            ivCollectIcon.setVisibility(shortMediaBean.isCourseVideo() ? GONE : VISIBLE);
            ivFullScreenShare.setVisibility(shortMediaBean.isCourseVideo() ? GONE : VISIBLE);
            if(shortMediaBean.isCourseVideo()) {
                tvCourseTitle.setText(mediaBean.title);
                tvNonFullCourseName.setText(getContext().getString(R.string.short_video_player_guide_course_source, shortMediaBean.course_title));
                tvFullCourseName.setText(getContext().getString(R.string.short_video_player_guide_course_source, shortMediaBean.course_title));
            }
        }
    }

    /**
     * The inner containers are cleared only while the outer layer is visible. If the outer layer
     * is already gone, this call changes nothing.
     */
    public void hideGuideView() {
        if(isGuideShow()) {
            flGuideContainer.setVisibility(GONE);
            flSubscribeGuideContainer.setVisibility(GONE);
            llCourseGuideNonFullContainer.setVisibility(GONE);
            llCourseGuideFullContainer.setVisibility(GONE);
        }
    }

    private boolean isSubscribeGuideShow(){
        return flSubscribeGuideContainer != null && flSubscribeGuideContainer.getVisibility() == VISIBLE;
    }

    /**
     * True when the fullscreen course layout is visible under a visible outer layer, or when the
     * non-fullscreen course layout is visible on its own.
     */
    public boolean isCourseGuideShow(){
        return (isGuideShow() && llCourseGuideFullContainer != null && llCourseGuideFullContainer.getVisibility() == VISIBLE)
                || (llCourseGuideNonFullContainer != null && llCourseGuideNonFullContainer.getVisibility() == VISIBLE);
    }

    private boolean isGuideShow(){
        return flGuideContainer != null && flGuideContainer.getVisibility() == VISIBLE;
    }

    public interface OnGuideOperationListener {
        void onClickSubscribe();
        /**
         * The flag is the player's fullscreen landscape state at the moment of the tap.
         */
        void onClickPlayNext(boolean isFullscreen);
        void onClickMoreCourse();
    }

    public interface OnActionListener {
        void onClickPlay();

        void onClickThumb();

        void onClickCollect();

        void onClickShare();
    }
}
