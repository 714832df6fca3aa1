package com.zenrelin.ahaschool.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Process;
import android.service.media.MediaBrowserService;

import com.zenrelin.ahaschool.Ui;
import com.zenrelin.ahaschool.server.StubServer;
import com.zenrelin.ahaschool.service.AudioService;

import cn.jzvd.JZMediaManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the phone around the app does in these tests.
 */
final class Media {

    private Media() {
    }

    /**
     * A phone with the app installed (network-state permission granted), on the given network, and
     * its media player able to play the audio lessons' files (60 s each) and the short videos
     * (10 s each).
     */
    static void setUp(int networkType) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        // animations off (the developer option): under Robolectric a running endless animation
        // (the player's spinning cover) moves the clock on by minutes whenever the looper idles
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        for (String id : new String[]{"3011", "3012", "3013", "3021", "3022", "3023"}) {
            Uri uri = Uri.parse(StubServer.url() + "media/audio_" + id + ".mp3");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        for (String id : new String[]{"401", "402", "403", "404"}) {
            String url = StubServer.url() + "media/short_video_" + id + ".mp4";
            ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(10000, 0);
            // the first frame shows 0.1 s in (the video player waits for it)
            video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), video);
        }
    }

    /**
     * The screen gives the video player its drawing surface, as a hardware window does when the
     * player's TextureView is first drawn (Robolectric draws none); the player then prepares.
     */
    static void surfaceReady() {
        Ui.waitFor(() -> JZMediaManager.textureView != null && JZMediaManager.textureView.isAttachedToWindow());
        JZMediaManager.textureView.getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(false), JZMediaManager.textureView.getWidth(), JZMediaManager.textureView.getHeight());
    }

    /**
     * Android's part in binding service/AudioService: it creates the service and hands its binder
     * to whoever binds it (Robolectric binds to nothing by itself).
     */
    static AudioService audioService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(new ComponentName(app, AudioService.class));
        AudioService service = Robolectric.setupService(AudioService.class);
        IBinder binder = service.onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        shadowOf(app.getPackageManager()).setPackagesForUid(Process.myUid(), app.getPackageName());
        return service;
    }
}
