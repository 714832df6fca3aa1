/*
 * Builds the media-style notification for the audio player, with previous, play/pause and next
 * buttons whose intents deliver media-button events to the app. The buttons follow the current
 * item and playback state: previous and next become inert icon-only actions when AudioDataManager
 * reports the item as first or last, and play becomes pause while the state is playing. On Android
 * O and later a silent, low-importance channel is created the first time a notification is built.
 * Tapping opens DispatchForwardActivity through a scheme URL, and the cancel button or a swipe
 * sends a stop. getNotification only builds the Notification, so posting it is left to the caller,
 * which can reach the NotificationManager through getNotificationManager.
 */
package com.zenrelin.ahaschool.view.widget.audioplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media.session.MediaButtonReceiver;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.framework.SchemeManager;
import com.zenrelin.ahaschool.view.activity.DispatchForwardActivity;

public class AudioNotificationManager {
    public static final int NOTIFICATION_ID = 412;

    /**
     * Used both when creating the channel and for every builder, so on O and later each
     * notification names a channel that createChannel has made.
     */
    private static final String CHANNEL_ID = "com.zenrelin.ahaschool.audioplayer.channel";

    private final Context context;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Action playAction;
    private final NotificationCompat.Action pauseAction;
    private final NotificationCompat.Action nextAction;
    private final NotificationCompat.Action previousAction;
    /**
     * The two disabled actions have a null intent, so tapping them does nothing, but they keep
     * three buttons present so compact-view indices 0, 1 and 2 always exist.
     */
    private final NotificationCompat.Action previousDisableAction;
    private final NotificationCompat.Action nextDisableAction;

    public AudioNotificationManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // MediaButtonReceiver builds each PendingIntent so that a tap is delivered as the matching
        // media key for the given PlaybackStateCompat action.
        playAction = new NotificationCompat.Action(
                R.drawable.audio_notification_play_icon,
                "播放",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PLAY));
        pauseAction = new NotificationCompat.Action(
                R.drawable.audio_notification_pause_icon,
                "暂停",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_PAUSE));
        nextAction = new NotificationCompat.Action(
                R.drawable.audio_notification_next_select_icon,
                "下一个",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        previousAction = new NotificationCompat.Action(
                R.drawable.audio_notification_previous_select_icon,
                "上一个",
                MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));
        previousDisableAction = new NotificationCompat.Action(R.drawable.audio_notification_previous_normal_icon, "", null);
        nextDisableAction = new NotificationCompat.Action(R.drawable.audio_notification_next_normal_icon, "", null);

        // NotificationManager.cancelAll removes every notification this app has posted, not only
        // ones built here.
        notificationManager.cancelAll();
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * mediaMetadata and state must be non-null; the token links the MediaStyle to the session so
     * the system can show its controls.
     */
    public Notification getNotification(MediaMetadataCompat mediaMetadata, PlaybackStateCompat state, MediaSessionCompat.Token token) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        MediaDescriptionCompat description = mediaMetadata.getDescription();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Order of addAction calls fixes the compact-view indices: 0 previous, 1 play/pause, 2
        // next. For example, when the item's media id is the first one, slot 0 gets the disabled
        // previous icon.
        builder.addAction(!AudioDataManager.getInstance().isFirst(description.getMediaId()) ? previousAction : previousDisableAction);
        // Any state other than STATE_PLAYING, such as paused, stopped or buffering, shows the play
        // button.
        builder.addAction(state.getState() == PlaybackStateCompat.STATE_PLAYING ? pauseAction : playAction);
        builder.addAction(!AudioDataManager.getInstance().isLast(description.getMediaId()) ? nextAction : nextDisableAction);
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(token)
                .setShowActionsInCompactView(0, 1, 2)
                .setShowCancelButton(true)
                .setCancelButtonIntent(
                        MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP)))
                .setColor(ContextCompat.getColor(context, R.color.blue_not_transparent))
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setShowWhen(false);
        // The large icon is set only when the description carries a bitmap; otherwise only the
        // small icon shows.
        if (description.getIconBitmap() != null)
            builder.setLargeIcon(description.getIconBitmap());

        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's "clear all".
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    /**
     * 创建推送频道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // Once a channel exists, the system keeps the user's settings for it, so these values
        // apply only on first creation and later calls skip the block.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "ahaschool",
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("ahaschool and AudioPlayer");
            //关闭提示灯效果
            notificationChannel.enableLights(false);
            //关闭震动效果
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(context, DispatchForwardActivity.class);
        // The activity receives a URI that SchemeManager builds from the query "t=129".
        openUI.setData(Uri.parse(SchemeManager.generateSchemeUrl("t=129")));
        openUI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code -1 and FLAG_CANCEL_CURRENT, each call cancels the PendingIntent left
        // by the previous build and replaces it.
        return PendingIntent.getActivity(context, -1, openUI, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void onDestroy() {

    }
}
