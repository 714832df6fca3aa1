/*
 * Tracks the device's physical orientation through the sensor and, when the system auto-rotate
 * setting is on, drives the video player's fullscreen orientation. The sensor listener is enabled
 * in the constructor, and disable() and enable() pause and resume it. Raw angles are mapped to
 * four screen orientations, with dead zones in between. A callback fires only when the mapped
 * orientation differs from the last one acted on. screenType 0 treats a return to portrait by
 * calling the player's backPress, while other types rotate the fullscreen view to portrait.
 */
package com.zenrelin.ahaschool.view.component;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.view.OrientationEventListener;

import cn.jzvd.JZUtils;

import com.zenrelin.ahaschool.view.widget.videoplayer.AhaschoolVideoPlayer;
import com.zenrelin.ahaschool.view.widget.videoplayer.VideoController;

public class VideoOrientationSensorManager {
    private Context context;
    private int screenType;
    private OrientationEventListener orientationEventListener;
    /**
     * Starting at portrait means a first portrait reading triggers nothing.
     */
    private int currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public VideoOrientationSensorManager(Context context, int screenType) {
        this.context = context;
        this.screenType = screenType;
        orientationEventListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) return;
                Integer orientationWanted = null;
                // Angles 0–9 and 351–359 map to portrait. Within 10–350, only the windows 81–99,
                // 171–189 and 261–279 map to an orientation, so for example 85 gives reverse
                // landscape and 45 gives null, which is ignored.
                if (orientation <= 350 && orientation >= 10) {
                    if (orientation > 80 && orientation < 100) {
                        orientationWanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    } else if (orientation > 170 && orientation < 190) {
                        orientationWanted = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    } else if (orientation > 260 && orientation < 280) {
                        orientationWanted = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else {
                    orientationWanted = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }

                if (orientationWanted != null && !orientationWanted.equals(currentOrientation)) {
                    // With auto-rotate off, the method returns before updating currentOrientation.
                    // The same reading is therefore acted on once the setting is turned on.
                    if (!isAutoRotateOn()) {
                        return;
                    }

                    currentOrientation = orientationWanted;
                    VideoOrientationSensorManager.this.onOrientationChanged(currentOrientation);
                }
            }
        };
        orientationEventListener.enable();
    }

    public void disable() {
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
    }

    public void enable() {
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    private boolean isAutoRotateOn() {
        // An ACCELEROMETER_ROTATION value of 1 means auto-rotate is on, and a missing value
        // defaults to 0, meaning off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private void onOrientationChanged(int currentOrientation) {
        // Reverse portrait falls to the default case, so it updates currentOrientation but changes
        // nothing on screen.
        switch (currentOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                VideoController.setFullscreenOrientation(currentOrientation);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                if(screenType == 0){
                    AhaschoolVideoPlayer.backPress(JZUtils.getAppCompActivity(context));
                }else{
                    VideoController.setFullscreenOrientation(currentOrientation);
                }
                break;
            default:
                break;
        }
    }
}
