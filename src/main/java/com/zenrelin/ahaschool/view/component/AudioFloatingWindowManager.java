package com.zenrelin.ahaschool.view.component;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.zenrelin.ahaschool.eventbus.AudioMetadataChangedEvent;
import com.zenrelin.ahaschool.eventbus.AudioPlaybackStateChangedEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.view.widget.AudioFloatingView;
import com.zenrelin.ahaschool.view.widget.audioplayer.AudioBrowserManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the floating audio window (a system overlay, so it stays while pages change). Each page
 * says on resume whether the window may show over it; it shows while audio plays, follows the
 * playing lesson and its play/pause state, and goes away when playback stops.
 */
public class AudioFloatingWindowManager {

    private static AudioFloatingWindowManager instance;

    private final Context context = App.getInstance().getApplicationContext();
    private WindowManager windowManager;
    private AudioFloatingView audioFloatingView;

    public static AudioFloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (AudioFloatingWindowManager.class) {
                if (instance == null) {
                    instance = new AudioFloatingWindowManager();
                }
            }
        }
        return instance;
    }

    private AudioFloatingWindowManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        EventBusUtil.register(this);
    }

    /**
     * Shows the window when the page allows it, audio is playing and the app may draw overlays.
     * Otherwise a window already added is hidden, not removed, so it comes back on a page that
     * allows it.
     */
    public void showFloatViewWhenPlayingAndAllow(boolean isAllow) {
        if (isAllow && AudioBrowserManager.getInstance().isPlaying() && hasOverlayPermission(context)) {
            showFloatView();
        } else if (audioFloatingView != null) {
            audioFloatingView.setVisibility(View.GONE);
        }
    }

    /**
     * Before API 23 the overlay permission is granted at install time.
     */
    public boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void removeFloatView() {
        if (audioFloatingView != null) {
            try {
                windowManager.removeView(audioFloatingView);
            } catch (IllegalArgumentException e) {
                // Not attached any more; nothing to remove.
                e.printStackTrace();
            }
            audioFloatingView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioMetadataChanged(AudioMetadataChangedEvent event) {
        if (audioFloatingView != null) {
            fillInfo(event.metadata);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioPlaybackStateChanged(AudioPlaybackStateChangedEvent event) {
        if (audioFloatingView == null) {
            return;
        }
        // A null state means the session is gone; like stop, it ends the window.
        if (event.state == null || event.state.getState() == PlaybackStateCompat.STATE_STOPPED
                || event.state.getState() == PlaybackStateCompat.STATE_NONE) {
            removeFloatView();
        } else {
            audioFloatingView.handleAnimation(event.state.getState() == PlaybackStateCompat.STATE_PLAYING);
        }
    }

    private void showFloatView() {
        if (audioFloatingView == null) {
            audioFloatingView = new AudioFloatingView(context);
            WindowManager.LayoutParams layoutParams = createLayoutParams();
            audioFloatingView.setParams(layoutParams);
            windowManager.addView(audioFloatingView, layoutParams);
        }
        audioFloatingView.setVisibility(View.VISIBLE);
        fillInfo(AudioBrowserManager.getInstance().getCurrentMediaMetadata());
        audioFloatingView.handleAnimation(AudioBrowserManager.getInstance().isPlaying());
    }

    private void fillInfo(MediaMetadataCompat metadata) {
        if (metadata != null) {
            audioFloatingView.setInfo(metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE),
                    metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI));
        }
    }

    /**
     * Left/top gravity, so the view's drag offsets are screen coordinates. The window starts at
     * the right edge, two thirds down the screen, and watches outside touches so it can fold.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        layoutParams.x = displayMetrics.widthPixels;
        layoutParams.y = displayMetrics.heightPixels * 2 / 3;
        return layoutParams;
    }
}
