/*
 * Floating window view for the audio player that shows the track title, a rotating cover picture
 * and an animated logo. It is moved through a WindowManager using the layout params given in
 * setParams. It starts expanded, and a touch outside folds it, hiding the close icon and title;
 * while folded it can be dragged, and on release it slides to the right screen edge. A tap while
 * folded expands it, a tap while expanded hides it and opens the audio lesson player page, and the
 * close icon removes the window and stops playback. Only the one-argument constructor fetches the
 * WindowManager and builds the content.
 */
package com.zenrelin.ahaschool.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnSimpleAnimatorListener;
import com.zenrelin.ahaschool.util.AnimationUtil;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.FrameAnimation;
import com.zenrelin.ahaschool.util.PictureUtil;
import com.zenrelin.ahaschool.view.component.AudioFloatingWindowManager;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

public class AudioFloatingView extends FrameLayout {
    /**
     * Distance in pixels, on either axis, that a folded press must move past before it is treated
     * as a drag.
     */
    private final int TOUCH_SLOP = 10;

    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;

    private float touchStartX;
    private float touchStartY;
    private ImageView ivPic;
    private ImageView ivClose;
    private TextView tvTitle;
    private OutLineConstraintLayout clContainer;
    /**
     * Starts true, so a new view shows the title and close icon until the first outside touch
     * folds it.
     */
    private boolean isExpand = true;
    private boolean isMove;
    private FrameAnimation frameAnimation;
    private ObjectAnimator rotationAnimation;

    public AudioFloatingView(@NonNull Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initView(context);
    }

    public AudioFloatingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioFloatingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While expanded, touches go to normal handling, so clicks work but dragging does not.
        if (isExpand) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                fold();
            }
            return super.onTouchEvent(event);
        }

        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Offset of the finger inside the view, kept so the grabbed point stays under the
                // finger while moving.
                touchStartX = event.getX();
                touchStartY = event.getY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Once the slop is passed, isMove stays true until release, so small jitters later
                // in the drag do not stop it.
                isMove = isMove || (!isExpand && (Math.abs(touchStartX - x) > TOUCH_SLOP || Math.abs(touchStartY - y) > TOUCH_SLOP));
                if (isMove) {

                    // During a drag the full round background is set unless the tag already names
                    // the half-round one.
                    if(clContainer.getTag() == null || ((int)clContainer.getTag()) != R.drawable.audio_float_half_round_white){
                        clContainer.setTag(R.drawable.audio_float_round_white);
                        clContainer.setBackgroundResource(R.drawable.audio_float_round_white);
                    }
                    // Window position is the raw screen point minus the grab offset: grabbing 30
                    // px into the view with the finger at raw x 500 places the window at x 470.
                    wmParams.x = (int) (currentX - touchStartX);
                    wmParams.y = (int) (currentY - touchStartY);
                    windowManager.updateViewLayout(this, wmParams);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A drag ends by sliding to the edge and consumes the up event, so it is not also
                // read as a click; a plain tap falls through to the default handling.
                if (isMove) {
                    stickyEdges();
                    isMove = false;
                    return true;
                }
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    public void setParams(WindowManager.LayoutParams wmParams){
        this.wmParams = wmParams;
    }

    public void setInfo(String audioTitle, String audioPic){
        tvTitle.setText(audioTitle);
        PictureUtil.loadNetPictureToImageView(ivPic, audioPic, "3");
    }

    /**
     * Rotation pause and resume are used only from KitKat. Below it the animator is cancelled when
     * playback stops and started again when playing, so the spin begins again from its start
     * values.
     */
    public void handleAnimation(boolean isPlaying){
        if(isPlaying){
            frameAnimation.restartAnimation();
            if(!rotationAnimation.isStarted()){
                rotationAnimation.start();
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    if(rotationAnimation.isPaused()){
                        rotationAnimation.resume();
                    }
                }else{
                    if(!rotationAnimation.isRunning()){
                        rotationAnimation.start();
                    }
                }
            }
        }else{
            frameAnimation.pauseAnimation();
            if(rotationAnimation.isRunning()){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    rotationAnimation.pause();
                } else{
                    rotationAnimation.cancel();
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
        if(rotationAnimation != null){
            rotationAnimation.cancel();
            rotationAnimation = null;
        }
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_float_window, this);
        clContainer = view.findViewById(R.id.cl_audio_float_container);
        // Clicks on the whole content toggle the state. Folded expands; expanded hides the view,
        // folds it, logs the event and opens the player page for the current top activity.
        view.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if(!isExpand){
                expand();
            }else {
                setVisibility(GONE);
                fold();
                EventAnalyticsUtil.onEventAudioFloatingExpandEnter(getContext().getApplicationContext());
                CommonPageExchange.toAudioLessonDetailPlayerPage(new AhaschoolHost(ActivityStackManager.getInstance().currentActivity()));
            }
        });

        ivPic = view.findViewById(R.id.iv_audio_float_pic);
        ivClose = view.findViewById(R.id.iv_audio_float_close);
        // Close removes the floating window through its manager and stops the shared audio player.
        ivClose.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            AudioFloatingWindowManager.getInstance().removeFloatView();
            AudioBrowserManager.getInstance().stop();
        });

        tvTitle = findViewById(R.id.tv_audio_float_title);

        initAnimation();
    }

    private void initAnimation(){
        ImageView ivLogo = findViewById(R.id.iv_audio_float_logo);
        frameAnimation = AnimationUtil.startFrameAnimation(ivLogo, R.array.audio_player_logo, 1920L, true);
        rotationAnimation = AnimationUtil.startRotationAnimation(ivPic,8000L);
    }

    /**
     * Animates wmParams.x from its current value to App's screenWidth over the system short
     * animation time, updating the window on each frame, so the view always lands on the right
     * edge. The listener then sets the half-round background.
     */
    private void stickyEdges(){
        ValueAnimator va = ValueAnimator.ofInt(wmParams.x, App.getInstance().screenWidth);
        va.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        va.addUpdateListener(valueAnimator -> {
            wmParams.x = (Integer) valueAnimator.getAnimatedValue();
            windowManager.updateViewLayout(this, wmParams);
        });
        va.addListener((OnSimpleAnimatorListener) () -> clContainer.setBackgroundResource(R.drawable.audio_float_half_round_white));
        va.start();
    }

    private void expand(){
        isExpand = true;
        ivClose.setVisibility(VISIBLE);
        tvTitle.setVisibility(VISIBLE);
        EventAnalyticsUtil.onEventAudioFloatingExpand(getContext().getApplicationContext());
    }

    private void fold(){
        isExpand = false;
        ivClose.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
    }
}
