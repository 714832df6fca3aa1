/*
 * Publishes launcher shortcuts for a fixed set of string ids, each mapped to a title, icon and
 * target activity. registerDynamicShortcuts can first wipe the existing dynamic shortcuts, then
 * skips ids that are already registered and asks buildShortcutInfo for the rest, adding them in
 * one batch. Unknown ids build to null and are dropped. unregisterDynamicShortCutsOnLogout removes
 * three of the four ids. Each method returns early below API 25 (N_MR1), where ShortcutManager and
 * ShortcutInfo do not exist.
 */
package com.zenrelin.ahaschool.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.view.activity.CourseSearchActivity;
import com.zenrelin.ahaschool.view.activity.CourseUpdateProgressActivity;
import com.zenrelin.ahaschool.view.activity.HomeActivity;
import com.zenrelin.ahaschool.view.activity.MyQaQuestionListActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 桌面Shortcut（{@link ShortcutInfo}）的管理。
 */
public class ShortCutManager {

    /**
     * 课程更新id
     */
    public static final String ID_COURSE_UPDATE = "1";
    /**
     * 我的问答id
     */
    public static final String ID_MY_QA = "2";
    /**
     * 课程搜索id
     */
    public static final String ID_COURSE_SEARCH = "3";
    /**
     * 学习计划入口
     */
    public static final String ID_STUDY_PLAN = "4";

    /**
     * 注册动态 shortcut
     */
    public static void registerDynamicShortcuts(Context context, boolean clearOldShortcutInfo, String... ids) {
        // Older devices have no shortcut API, so the call does nothing there.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) return;
        // Removal runs before the snapshot taken below, so clearing makes every requested id look
        // new and get rebuilt. Without clearing, ids already present keep their existing info.
        if (clearOldShortcutInfo) {
            shortcutManager.removeAllDynamicShortcuts();
        }
        List<ShortcutInfo> newShortcutInfoList = new ArrayList<>();
        List<ShortcutInfo> capturedShortcutInfoList = shortcutManager.getDynamicShortcuts();
        // Example: ids "1" and "3", with "1" already registered and no clearing, builds and adds
        // only "3".
        for (String id : ids) {
            boolean hasBeenRegister = false;
            for (ShortcutInfo capturedShortcutInfo : capturedShortcutInfoList) {
                if (TextUtils.equals(id, capturedShortcutInfo.getId())) {
                    hasBeenRegister = true;
                    break;
                }
            }

            if (!hasBeenRegister) {
                ShortcutInfo shortcutInfo = buildShortcutInfo(context, id);
                if (shortcutInfo != null) {
                    newShortcutInfoList.add(shortcutInfo);
                }
            }
        }
        // The platform call is skipped when nothing new was built.
        if (!newShortcutInfoList.isEmpty()) {
            shortcutManager.addDynamicShortcuts(newShortcutInfoList);
        }
    }

    /**
     * 用户登出时，清除动态 shortcut
     *
     * @param context
     */
    public static void unregisterDynamicShortCutsOnLogout(Context context) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return;

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null) return;
        // Course search ("3") is not in this list, so that shortcut stays after logout.
        List<String> shortCutIds = new ArrayList<>();
        shortCutIds.add(ID_COURSE_UPDATE);
        shortCutIds.add(ID_MY_QA);
        shortCutIds.add(ID_STUDY_PLAN);
        shortcutManager.removeDynamicShortcuts(shortCutIds);
    }

    private static ShortcutInfo buildShortcutInfo(Context context, String id) {
        // ShortcutInfo.Builder also needs API 25, which is why the guard is repeated here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N_MR1) return null;

        // Every branch shares ACTION_VIEW, because a shortcut intent must carry an action.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        String title;
        int resId;
        if (TextUtils.equals(id, ID_COURSE_UPDATE)) {
            title = context.getString(R.string.shortcut_title_course_update_progress);
            resId = R.drawable.short_cut_course_icon;
            intent.setClass(context, CourseUpdateProgressActivity.class);
        } else if (TextUtils.equals(id, ID_MY_QA)) {
            title = context.getString(R.string.shortcut_title_my_qa);
            resId = R.drawable.short_cut_qa_icon;
            intent.setClass(context, MyQaQuestionListActivity.class);
        } else if (TextUtils.equals(id, ID_COURSE_SEARCH)) {
            title = context.getString(R.string.shortcut_title_course_search);
            resId = R.drawable.short_cut_search_icon;
            intent.setClass(context, CourseSearchActivity.class);
        } else if (TextUtils.equals(id, ID_STUDY_PLAN)) {
            title = context.getString(R.string.shortcut_title_study_plan);
            resId = R.drawable.short_cut_study_plan_icon;
            intent.setClass(context, HomeActivity.class);
            // Study plan opens HomeActivity with a data URI from SchemeManager.generateSchemeUrl,
            // not a dedicated activity.
            intent.setData(Uri.parse(SchemeManager.generateSchemeUrl("t=123")));
        } else {
            // Returning null for an unknown id lets registerDynamicShortcuts drop it silently.
            return null;
        }

        // The same title serves as both the short and the long label.
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(title)
                .setLongLabel(title)
                .setIcon(Icon.createWithResource(context, resId))
                .setIntent(intent)
                .build();
    }
}
