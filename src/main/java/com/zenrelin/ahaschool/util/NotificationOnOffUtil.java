/*
 * Decides on and shows prompts that send the user to system app settings when notifications are
 * off. The three tip types, course update, Q&A and video play, each keep a meta table entry
 * holding the app version in which that tip was last shown, so isTipsShowed and showTipsDialog
 * together limit each tip to once per version. showNotificationDialog checks the enabled state
 * itself and stores nothing, so it appears on every call while notifications stay off.
 */
package com.zenrelin.ahaschool.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.App;

public class NotificationOnOffUtil {
    public static final int TYPE_COURSE_UPDATE = 1;
    public static final int TYPE_QA = 2;
    public static final int TYPE_VIDEO_PLAY = 3;

    public static boolean areNotificationsEnabled(Context context) {
        // With no context the state cannot be read, so notifications are treated as enabled and
        // callers will not prompt.
        if (context == null) {
            return true;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isTipsShowed(int type) {
        String value;
        if (type == TYPE_COURSE_UPDATE) {
            value = MetaTableManager.getValueByKey("meta_notification_off_tips_course_update");
        } else if (type == TYPE_QA) {
            value = MetaTableManager.getValueByKey("meta_notification_off_tips_qa");
        } else {
            value = MetaTableManager.getValueByKey("meta_notification_off_tips_video_play");
        }
        // This is true only when the stored version name equals the running one. A value saved
        // under an older version name gives false, so the tip shows again after an upgrade.
        if (!TextUtils.isEmpty(value) && TextUtils.equals(value, App.getInstance().getAppVersionName())) {
            return true;
        }
        return false;
    }

    public static void showTipsDialog(Activity activity, int message, int type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notification_tips_dialog_title);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.notification_tips_dialog_cancel, (dialogInterface, i) -> {
            VdsAgent.lambdaOnDialogClick(dialogInterface, i);
        });
        builder.setPositiveButton(R.string.notification_tips_dialog_okay, (dialogInterface, i) -> {
            VdsAgent.lambdaOnDialogClick(dialogInterface, i);
            // Only the positive button leaves the app; both buttons forward the click to VdsAgent
            // first.
            CommonPageExchange.toSystemAppSettingPage(new AhaschoolHost(activity));
        });
        builder.show();
        // show() does not wait for a choice, so the version is recorded as soon as the dialog
        // appears, whichever button is pressed later or if it is dismissed.
        if (type == TYPE_COURSE_UPDATE) {
            MetaTableManager.update("meta_notification_off_tips_course_update", App.getInstance().getAppVersionName());
        } else if (type == TYPE_QA) {
            MetaTableManager.update("meta_notification_off_tips_qa", App.getInstance().getAppVersionName());
        } else {
            MetaTableManager.update("meta_notification_off_tips_video_play", App.getInstance().getAppVersionName());
        }
    }

    public static void showNotificationDialog(Activity activity) {
        // The check uses the application context rather than the activity, so it runs even when
        // activity is null; the activity is only needed to host the dialog.
        if(!areNotificationsEnabled(App.getInstance())) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.notification_tips_dialog_title);
            builder.setMessage(R.string.notification_tips_dialog_follow_qa_message);
            
            builder.setNegativeButton(R.string.notification_tips_dialog_cancel, (dialogInterface, i) -> {
                VdsAgent.lambdaOnDialogClick(dialogInterface, i);
            });
            builder.setPositiveButton(R.string.notification_tips_dialog_okay, (dialogInterface, i) -> {
                VdsAgent.lambdaOnDialogClick(dialogInterface, i);
                CommonPageExchange.toSystemAppSettingPage(new AhaschoolHost(activity));
            });
            builder.show();
        }
    }
}
