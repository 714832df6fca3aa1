package com.zenrelin.ahaschool.util;

import android.widget.ImageView;

/**
 * Plays drawable frames on an ImageView, one frame every duration milliseconds. Playing starts
 * on construction: the first frame shows after one interval, so a listener set right after the
 * constructor still hears onAnimationStart. A repeating animation starts over after the last
 * frame; a single one stops on it and reports onAnimationEnd.
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frameRes;
    private final long duration;
    private final boolean isRepeat;
    private final int lastFrame;

    private AnimationListener animationListener;
    private boolean isPause;
    private boolean isReleased;
    // The frame that plays next; pause keeps it, so restart continues from there.
    private int currentFrame;
    // The posted runnable, kept so pause and release can take it back.
    private Runnable pendingFrame;

    public FrameAnimation(ImageView imageView, int[] frameRes, long duration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameRes = frameRes;
        this.duration = duration;
        this.isRepeat = isRepeat;
        this.lastFrame = frameRes.length - 1;
        play(0);
    }

    public void setAnimationListener(AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    private void play(final int frame) {
        if (lastFrame < 0 || isReleased) {
            return;
        }
        currentFrame = frame;
        pendingFrame = () -> {
            pendingFrame = null;
            if (isPause || isReleased) {
                return;
            }
            if (frame == 0 && animationListener != null) {
                animationListener.onAnimationStart();
            }
            // Entries that are not resources (-1) are skipped over, keeping the last frame shown.
            if (frameRes[frame] > 0) {
                imageView.setImageResource(frameRes[frame]);
            }
            if (frame == lastFrame) {
                if (isRepeat) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat();
                    }
                    play(0);
                } else {
                    if (animationListener != null) {
                        animationListener.onAnimationEnd();
                    }
                }
            } else {
                play(frame + 1);
            }
        };
        imageView.postDelayed(pendingFrame, duration);
    }

    /**
     * Stops on the current frame; restartAnimation continues from the next one.
     */
    public void pauseAnimation() {
        isPause = true;
        removePendingFrame();
    }

    /**
     * Resumes a paused animation. Calling it while playing changes nothing.
     */
    public void restartAnimation() {
        if (isPause && !isReleased) {
            isPause = false;
            play(currentFrame);
        }
    }

    /**
     * Stops for good and drops the listener; no callback arrives afterwards.
     */
    public void release() {
        isReleased = true;
        removePendingFrame();
        animationListener = null;
    }

    private void removePendingFrame() {
        if (pendingFrame != null) {
            imageView.removeCallbacks(pendingFrame);
            pendingFrame = null;
        }
    }
}
