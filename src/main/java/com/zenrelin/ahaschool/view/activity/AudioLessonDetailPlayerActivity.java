/*
 * Runs the full-screen player for one audio course. It takes course and lesson ids from the
 * argument bundle and asks the presenter for course info while connecting to AudioBrowserManager.
 * handleAudioData does its work only once both the course info and the service connection have
 * arrived, whichever comes last. After that, event-bus subscribers keep the title, cover, seek
 * bar, play button and animations in step with the playback service. User controls send their
 * commands straight to AudioBrowserManager. Registration happens in initView and unregistration in
 * onDestroy, so events reach the views only while they exist.
 */
package com.zenrelin.ahaschool.view.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.AudioCourseBean;
import com.zenrelin.ahaschool.business.request.ShareRequest;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.AudioMetadataChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayBlockedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayCompleteEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlayProgressChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlaybackStateChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioServiceConnectedEvent;
import com.zenrelin.ahaschool.eventbus.MembersInfoUpdatedEvent;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.Environment;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.framework.LoginManager;
import com.zenrelin.ahaschool.presenter.AudioLessonDetailPlayerPresenter;
import com.zenrelin.ahaschool.presenter.contract.AudioLessonDetailPlayerContract;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.AudioFloatingWindowManager;
import com.zenrelin.ahaschool.view.fragment.DialogAudioNoPermissionFragment;
import com.zenrelin.ahaschool.view.fragment.DialogAudioPlayListFragment;
import com.zenrelin.ahaschool.view.fragment.DialogNonWifiPlayTipsFragment;
import com.zenrelin.ahaschool.view.fragment.DialogShareFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioDataManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioLessonDetailPlayerActivity extends BaseMvpActivity<AudioLessonDetailPlayerPresenter> implements AudioLessonDetailPlayerContract.View {

    /**
     * Keys used both for the incoming argument bundle and for the saved-state bundle written in
     * savePageArguments.
     */
    public static final String ARG_AUDIO_COURSE_ID = "argAudioCourseId";
    public static final String ARG_AUDIO_LESSON_ID = "argAudioLessonId";

    private TextView tvLessonName;
    private TextView tvCourseName;
    private ImageView ivCover;
    private SeekBar sbProgress;
    private ImageView ivCollect;
    private ImageView ivPlay;
    private ImageView ivPrevious;
    private ImageView ivNext;
    private ImageView ivRepeatMode;
    private ObjectAnimator coverRotationAnimator;
    private FrameAnimation logoFrameAnimator;
    /**
     * True while the user drags the seek bar; handlePlayPosition skips updates then so playback
     * progress does not pull the thumb away from the finger.
     */
    private boolean isSeekTracking;
    /**
     * One of the two gates checked by handleAudioData; it is set on the connect event and never
     * cleared in this class.
     */
    private boolean isConnectedAudioService;
    /**
     * Latest course info from the presenter; it is null until the first success, and collect and
     * share do nothing while it is null.
     */
    private AudioCourseBean audioCourseBean;
    private TextView tvValidPlayTime;
    private String audioCourseId;
    private String audioLessonId;
    /**
     * Second gate for handleAudioData; initData clears it so a reload waits for fresh course info
     * before rebuilding the playlist.
     */
    private boolean isLoadedData;
    /**
     * Kept so a repeated block can dismiss the previous no-permission dialog before a new one is
     * shown.
     */
    private DialogAudioNoPermissionFragment dialogAudioNoPermission;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_audio_player;
    }

    @Override
    protected String getPageVariable() {
        return "听故事-听故事app播放页";
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle savedBundle) {
        super.initPageArguments(savedBundle);
        if (savedBundle == null){
            return;
        }
        audioCourseId = savedBundle.getString(ARG_AUDIO_COURSE_ID);
        audioLessonId = savedBundle.getString(ARG_AUDIO_LESSON_ID);
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if (bundle == null){
            return;
        }
        bundle.putString(ARG_AUDIO_COURSE_ID, audioCourseId);
        bundle.putString(ARG_AUDIO_LESSON_ID, audioLessonId);
    }

    @Override
    protected void initView() {
        super.initView();
        EventBusUtil.register(this);
        AhaschoolToolBar toolbar = getToolBar();
        toolbar.inflateMenu(R.menu.tool_bar_share_menu);
        // Returns false for every item, including share.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.tool_bar_menu_share){
                showShareDialog();
            }
            return false;
        });

        ivCollect = findViewById(R.id.iv_audio_player_collection);
        ivCollect.setOnClickListener(v -> handleCollect());
        findViewById(R.id.iv_audio_player_play_list).setOnClickListener(v -> FragmentController.showDialogFragment(getSupportFragmentManager(), DialogAudioPlayListFragment.getInstance()));
        tvLessonName = findViewById(R.id.tv_audio_player_lesson_name);
        tvCourseName = findViewById(R.id.tv_audio_player_course_name);
        ivCover = findViewById(R.id.iv_audio_player_cover);
        sbProgress = findViewById(R.id.sb_audio_player_progress);
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeekTracking = false;
                // Seeks to the bar's progress value, which handlePlayPosition keeps as the
                // playback position divided by 1000.
                AudioBrowserManager.getInstance().seekTo(seekBar.getProgress());
            }
        });
        ivPlay = findViewById(R.id.iv_audio_player_play);
        ivPlay.setOnClickListener(v -> {
            // The selected state mirrors playback as set by handleAudioState, so a click pauses
            // when playing and plays otherwise.
            if (ivPlay.isSelected()){
                AudioBrowserManager.getInstance().pause();
            }else {
                AudioBrowserManager.getInstance().play();
            }
        });
        ivPrevious = findViewById(R.id.iv_audio_player_previous);
        ivPrevious.setOnClickListener(v -> AudioBrowserManager.getInstance().skipToPrevious());
        ivNext = findViewById(R.id.iv_audio_player_next);
        ivNext.setOnClickListener(v -> AudioBrowserManager.getInstance().skipToNext());
        ivRepeatMode = findViewById(R.id.iv_audio_player_repeat_mode);
        // repeat mode: 0 = repeat list, 1 = repeat single
        ivRepeatMode.setOnClickListener(v -> {
            // Any stored value other than 0 counts as single repeat here, so a click from such a
            // value stores 0.
            if (AudioDataManager.getInstance().getRepeatMode(getApplicationContext()) == 0){
                ivRepeatMode.setImageResource(R.drawable.audio_player_repeat_single_icon);
                AudioDataManager.getInstance().setRepeatMode(getApplicationContext(), 1);
            }else {
                ivRepeatMode.setImageResource(R.drawable.audio_player_repeat_list_icon);
                AudioDataManager.getInstance().setRepeatMode(getApplicationContext(), 0);
            }
        });
        // Sets the initial icon from the stored mode, using the same rule as the click handler.
        if (AudioDataManager.getInstance().getRepeatMode(getApplicationContext()) == 0){
            ivRepeatMode.setImageResource(R.drawable.audio_player_repeat_list_icon);
        }else {
            ivRepeatMode.setImageResource(R.drawable.audio_player_repeat_single_icon);
        }
        tvValidPlayTime = findViewById(R.id.tv_audio_player_valid_play_time);
        initAnimationRes();
        handleOverlayPermission();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        if (logoFrameAnimator != null){
            logoFrameAnimator.release();
            logoFrameAnimator = null;
        }
        if (coverRotationAnimator != null){
            coverRotationAnimator.cancel();
            coverRotationAnimator = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads only when the intent carries the argument bundle; the new ids
        // then replace the old ones before initData runs again.
        if (intent == null || intent.getBundleExtra("argumentBundleExtra") == null){
            return;
        }
        initPageArguments(intent.getBundleExtra("argumentBundleExtra"));
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        isLoadedData = false;
        MediaMetadataCompat metadata = AudioBrowserManager.getInstance().getCurrentMediaMetadata();
        // With nothing playing and no course requested there is nothing to show, so the screen
        // closes.
        if (metadata == null && TextUtils.isEmpty(audioCourseId)){
            finish();
            return;
        }
        if (metadata != null && AudioDataManager.getInstance().getDataSource() != null){
            if (TextUtils.isEmpty(audioCourseId)){
                audioCourseId = metadata.getString("android.media.metadata.AUDIO_COURSE_ID");
            }else if (!TextUtils.equals(metadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioCourseId)){
                showLoadingView();
            }else {
                if (!TextUtils.isEmpty(audioLessonId) && AudioBrowserManager.getInstance().canPlay(audioLessonId)){
                    AudioBrowserManager.getInstance().skipToItem(audioLessonId);
                }
            }
        }else {
            showLoadingView();
        }
        // Both requests start on every load; their answers meet in handleAudioData through the two
        // flags.
        AudioBrowserManager.getInstance().connect();
        presenter.getAudioCourseInfo(audioCourseId);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void getAudioCourseInfoFail(String errorCode) {
        hideLoadingView();
        if (AudioBrowserManager.getInstance().getCurrentMediaMetadata() == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, errorCode);
        }else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), errorCode);
        }
    }

    @Override
    public void getAudioCourseInfoSuccessful(AudioCourseBean audioCourseBean) {
        isLoadedData = true;
        this.audioCourseBean = audioCourseBean;
        handleAudioData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioServiceConnectedEvent(AudioServiceConnectedEvent event){
        isConnectedAudioService = true;
        handleAudioData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMetadataChangedEvent(AudioMetadataChangedEvent event){
        if (event == null || event.metadata == null){
            return;
        }
        fillAudioData(event.metadata);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlaybackStateChangedEvent(AudioPlaybackStateChangedEvent event){
        if (event == null){
            return;
        }
        handleAudioState(event.state);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayProgressChangedEvent(AudioPlayProgressChangedEvent event){
        if (event == null){
            return;
        }
        handlePlayPosition(event.position);
        if (!Environment.isProduct()){
            tvValidPlayTime.setVisibility(View.VISIBLE);
            tvValidPlayTime.setText("收听"+event.validPlayTime / 1000 + "秒");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayBlockedEvent(AudioPlayBlockedEvent event){
        if (event == null){
            return;
        }
        switch (event.type){
            case "1":
                showWifiTipDialog(event.preparedAudioId);
                break;
            case "2":
                showNoPermissionDialog();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMemberInfoUpdatedEvent(MembersInfoUpdatedEvent event){
        onReloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlayCompleteEvent(AudioPlayCompleteEvent event){
        if (event == null){
            return;
        }
        if (event.isLast){
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.audio_play_finish);
        }
    }

    /**
     * Each button stores a different value under the Wi-Fi flag key and then retries the blocked
     * item, but only if it can play.
     */
    private void showWifiTipDialog(String audioId){
        DialogNonWifiPlayTipsFragment dialogTipFragment = DialogNonWifiPlayTipsFragment.getInstance(getString(R.string.audio_non_wifi_play_tips_allow_once), getString(R.string.audio_non_wifi_play_tips_allow_always));
        dialogTipFragment.setOnConfirmClickListener(v -> {
            SharedPreferenceManager.putString(getApplicationContext(), "audioPlayerWifiRequiredFlag", "2");
            if (AudioBrowserManager.getInstance().canPlay(audioId)){
                AudioBrowserManager.getInstance().skipToItem(audioId);
            }
        });
        dialogTipFragment.setOnCancelClickListener(v -> {
            SharedPreferenceManager.putString(getApplicationContext(), "audioPlayerWifiRequiredFlag", "1");
            if (AudioBrowserManager.getInstance().canPlay(audioId)){
                AudioBrowserManager.getInstance().skipToItem(audioId);
            }
        });
        FragmentController.showDialogFragment(getSupportFragmentManager(), dialogTipFragment);
    }

    private void showNoPermissionDialog(){
        // Dismissing with state loss allowed lets the old dialog close even after the activity
        // state has been saved.
        if (dialogAudioNoPermission != null){
            dialogAudioNoPermission.dismissAllowingStateLoss();
            dialogAudioNoPermission = null;
        }
        dialogAudioNoPermission = DialogAudioNoPermissionFragment.getInstance(audioCourseId);
        FragmentController.showDialogFragment(getSupportFragmentManager(), dialogAudioNoPermission);
        EventAnalyticsUtil.onEventShowAudioNoPermissionDialog(getApplicationContext());
    }

    /**
     * Runs only when both course info and the service connection are in. It hands the course to
     * AudioDataManager and stops at the offline dialog if the course is offline. When no lesson
     * was requested and this course is already playing, it may show the no-permission or
     * end-of-list notices. Finally, if nothing is playing, no data source is set, or another
     * course is playing, it picks a lesson and starts it.
     */
    private synchronized void handleAudioData(){
        if (!isLoadedData || !isConnectedAudioService){
            return;
        }
        hideLoadingView();
        MediaMetadataCompat metadata = AudioBrowserManager.getInstance().getCurrentMediaMetadata();
        // The data source is set before the lookups below, so getPlayList and getMediaMetadataById
        // search this course.
        AudioDataManager.getInstance().setDataSource(audioCourseBean);
        if (audioCourseBean != null) {
            ivCollect.setSelected(audioCourseBean.isCollected());
            ((TextView) findViewById(R.id.tv_audio_player_source)).setText(audioCourseBean.source_description);
            if (!audioCourseBean.isOnline()){
                // 课程已下线
                if (metadata != null && TextUtils.equals(metadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioCourseBean.id)) {
                    AudioBrowserManager.getInstance().release();
                }
                showOfflineDialog();
                return;
            }
            // The notices below apply only when the screen was opened for the course that is
            // already playing, without a specific lesson.
            if (TextUtils.isEmpty(audioLessonId) && metadata != null && TextUtils.equals(metadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioCourseBean.id)) {
                //显示非授权提示
                boolean needShowAudioNotAuthorized = !audioCourseBean.hasPermission() &&
                        TextUtils.equals(metadata.getString("android.media.metadata.TRIAL"), "1") &&
                        AudioBrowserManager.getInstance().isCurrentPlayComplete() &&
                        AudioBrowserManager.getInstance().hasNext();
                if (needShowAudioNotAuthorized) {
                    showNoPermissionDialog();
                }
                if (AudioBrowserManager.getInstance().isListPlayComplete()) {
                    // 当前播放的为列表中最后一个，且播放完毕
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.audio_play_finish);
                }
            }
        }
        // For example, if course A is playing and course B was loaded, the ids differ, so B's
        // first lesson, or the requested lesson, is shown and started.
        if (metadata == null || AudioDataManager.getInstance().getDataSource() == null || !TextUtils.equals(metadata.getString("android.media.metadata.AUDIO_COURSE_ID"), audioCourseId)){
            MediaMetadataCompat mediaMetadataCompat;
            if (TextUtils.isEmpty(audioLessonId)){
                mediaMetadataCompat = AudioDataManager.getInstance().getPlayList().get(0);
            }else {
                mediaMetadataCompat = AudioDataManager.getInstance().getMediaMetadataById(audioLessonId);
            }
            if (mediaMetadataCompat == null){
                return;
            }
            fillAudioData(mediaMetadataCompat);
            String audioId = mediaMetadataCompat.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID);
            // Playback is switched only when ActivityStackManager reports this instance as the
            // current activity; otherwise only the UI is filled.
            if (AudioBrowserManager.getInstance().canPlay(audioId) && ActivityStackManager.getInstance().currentActivity() == this){
                AudioBrowserManager.getInstance().skipToItem(audioId);
            }
        }
    }

    /**
     * Sets the seek bar maximum from the metadata duration cast to int and resets progress to 0.
     * The previous and next buttons are refreshed even when metadata is null.
     */
    private void fillAudioData(MediaMetadataCompat metadata){
        if (metadata != null) {
            tvLessonName.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
            tvCourseName.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
            PictureUtil.loadNetPictureToImageView(ivCover, metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI), "1");
            sbProgress.setMax((int) metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
            sbProgress.setProgress(0);
        }
        ivPrevious.setEnabled(AudioBrowserManager.getInstance().hasPrevious());
        ivNext.setEnabled(AudioBrowserManager.getInstance().hasNext());
    }

    /**
     * Only STATE_PLAYING counts as playing; every other state shows the play icon and stops the
     * animations. The bar position is then synced from the state.
     */
    private void handleAudioState(PlaybackStateCompat state){
        if (state == null){
            return;
        }
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING){
            ivPlay.setSelected(true);
            handleCoverAnimation(true);
        }else {
            ivPlay.setSelected(false);
            handleCoverAnimation(false);
        }
        handlePlayPosition(state.getPosition());
    }

    /**
     * Divides by 1000, so a position of 125400 sets progress to 125; zero or negative positions
     * set 0.
     */
    private void handlePlayPosition(long position){
        if (isSeekTracking){
            return;
        }
        if (position > 0){
            sbProgress.setProgress((int) (position / 1000));
        }else {
            sbProgress.setProgress(0);
        }
    }

    private void initAnimationRes(){
        // Turns the cover one full rotation every 60 seconds, linearly and endlessly, starting
        // each cycle again from the beginning.
        coverRotationAnimator = ObjectAnimator.ofFloat(ivCover, "rotation", 360f);
        coverRotationAnimator.setDuration(60000L);
        coverRotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        coverRotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        coverRotationAnimator.setInterpolator(new LinearInterpolator());
        TypedArray typedArray = getResources().obtainTypedArray(R.array.audio_player_logo);
        int[] imgRes = new int[typedArray.length()];
        for (int i=0; i<imgRes.length; i++){
            // An entry that is not a resource yields -1.
            imgRes[i] = typedArray.getResourceId(i, -1);
        }
        // The TypedArray must be recycled once the ids are copied out.
        typedArray.recycle();
        // 播放动画
        ImageView ivAnimLogo = findViewById(R.id.iv_audio_player_logo);
        logoFrameAnimator = new FrameAnimation(ivAnimLogo, imgRes, 1920L, true);
        logoFrameAnimator.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // Clears the static image so only the animation frames are drawn.
                ivAnimLogo.setImageResource(0);
            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });
    }

    /**
     * Pause and resume are used from KitKat on. Before KitKat the rotation is cancelled when
     * playback stops and started again when it resumes. Starting happens only if the animator has
     * not already started.
     */
    private void handleCoverAnimation(boolean isPlaying){
        if (isPlaying){
            logoFrameAnimator.restartAnimation();
            if (!coverRotationAnimator.isStarted()){
                coverRotationAnimator.start();
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                if (coverRotationAnimator.isPaused()){
                    coverRotationAnimator.resume();
                }
            }else if (!coverRotationAnimator.isRunning()){
                coverRotationAnimator.start();
            }
        }else {
            logoFrameAnimator.pauseAnimation();
            if (coverRotationAnimator.isRunning()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    coverRotationAnimator.pause();
                }else {
                    coverRotationAnimator.cancel();
                }
            }
        }
    }

    /**
     * Requires login and loaded course info. It sends the server the opposite of the current
     * collection state, then flips the local flag right away without waiting for the result. The
     * analytics value is therefore read after the flip.
     */
    private void handleCollect(){
        if (!LoginManager.progressIsLoginAndShowPage(this)) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.login_first);
            return;
        }
        if (this.audioCourseBean == null){
            return;
        }
        AnimationUtil.collectThumbAnimation(ivCollect);
        presenter.audioCourseCollect(audioCourseId, this.audioCourseBean.isCollected() ? 0 : 1);
        this.audioCourseBean.collection = this.audioCourseBean.isCollected() ? 0 : 1;
        EventAnalyticsUtil.onEventAudioCollection(getApplicationContext(), this.audioCourseBean.title, this.audioCourseBean.isCollected() ? "2" : "1");
    }

    private void showShareDialog(){
        if (this.audioCourseBean == null){
            return;
        }
        // The share link comes from ConfigInfoManager for this course id, together with the course
        // title, intro and picture.
        ShareRequest shareRequest = new ShareRequest(this.audioCourseBean.title, this.audioCourseBean.intro, ConfigInfoManager.getInstance().getAudioStoryCourseUrl(audioCourseId), this.audioCourseBean.picture_url);
        DialogShareFragment dialogShareFragment = DialogShareFragment.getInstance(shareRequest);
        FragmentController.showDialogFragment(getSupportFragmentManager(), dialogShareFragment);
        dialogShareFragment.setOnProgressShareListener((shareType, shareTarget) -> {
            // A share type of "0" is logged as "1", and any other type as "2"; the listener
            // returns false.
            EventAnalyticsUtil.onEventAudioShare(getApplicationContext(), this.audioCourseBean.title, TextUtils.equals(shareType, "0") ? "1" : "2");
            return false;
        });
    }

    /**
     * 处理悬浮窗权限
     */
    private void handleOverlayPermission() {
        if (!AudioFloatingWindowManager.getInstance().hasOverlayPermission(getApplicationContext())
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Snackbar.make(findViewById(R.id.coordinator_layout), R.string.no_overlay_permission_tips, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.no_overlay_permission_button, v -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }).show();
        }
    }

    private void showOfflineDialog(){
        // The dialog cannot be cancelled, so confirming is the only way out: it opens the
        // configured story web page and closes this screen.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.audio_offline_tips);
        dialogBuilder.setTitle(R.string.tips);
        dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> {
            CommonPageExchange.showWebView(new AhaschoolHost(this), "", ConfigInfoManager.getInstance().getAudioStoryUrl());
            finish();
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }
}
