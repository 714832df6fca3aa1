/*
 * Lets the user choose whether course videos download to internal phone storage or to an extended
 * SD card. initView shows free and total size for each store, makes the SD card row visible only
 * when SdcardManager reports an extended card, and marks the current choice by matching the saved
 * "downloadStoragePathSet" preference against the two course-video directories. selectMobile and
 * selectSdcard each save the new path, point LessonVideoDownloader at it, swap the check marks and
 * post an UpdateStorageSizeEvent on the default EventBus.
 */
package com.zenrelin.ahaschool.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.eventbus.download.UpdateStorageSizeEvent;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.LessonVideoDownloader;
import com.zenrelin.ahaschool.util.SdcardManager;

import org.greenrobot.eventbus.EventBus;

public class DownloadSelectPathActivity extends BaseActivity {

    /**
     * The check-mark icons double as the selection state: whichever one is VISIBLE marks the
     * active storage, and the select methods read that visibility to decide whether anything needs
     * to change.
     */
    private ImageView ivMobileSelect, ivSdcardSelect;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_download_select_path;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvMobileStorageSize = findViewById(R.id.tv_download_select_path_mobile_storage_size);
        ivMobileSelect = findViewById(R.id.iv_download_select_path_mobile_storage_select);
        TextView tvSdcardStorageSize = findViewById(R.id.tv_download_select_path_sdcard_storage_size);
        ivSdcardSelect = findViewById(R.id.iv_download_select_path_sdcard_storage_select);
        findViewById(R.id.cl_download_select_path_mobile_storage_container).setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectMobile();
        });
        ConstraintLayout clSdcardContainer = findViewById(R.id.cl_download_select_path_sdcard_storage_container);
        // Without an extended card the container keeps its layout visibility and its size text is
        // never filled in.
        if (SdcardManager.hasExtendedSdcard(getApplicationContext())) {
            clSdcardContainer.setVisibility(View.VISIBLE);
            tvSdcardStorageSize.setText(getString(R.string.download_select_path_storage, SdcardManager.getAvailableExternalMemorySize(getApplicationContext()), SdcardManager.getExternalMemorySize(getApplicationContext())));
        }
        clSdcardContainer.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            selectSdcard();
        });
        tvMobileStorageSize.setText(getString(R.string.download_select_path_storage, SdcardManager.getAvailableInternalMemorySize(), SdcardManager.getInternalMemorySize()));
        String courseVideoInternalStorageDirectory = FileUtil.getCourseVideoInternalStorageDirectory(getApplicationContext());
        String courseVideoExternalStorageDirectory = FileUtil.getCourseVideoExternalStorageDirectory(getApplicationContext());
        // With no saved preference the internal directory is the default, so a first visit marks
        // phone storage; a saved path that matches neither directory leaves both check marks as
        // the layout set them.
        String downloadStoragePath = SharedPreferenceManager.getString(getApplicationContext(), "downloadStoragePathSet", courseVideoInternalStorageDirectory);
        if (TextUtils.equals(downloadStoragePath, courseVideoInternalStorageDirectory)) {
            ivMobileSelect.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(downloadStoragePath, courseVideoExternalStorageDirectory)) {
            ivSdcardSelect.setVisibility(View.VISIBLE);
        }
    }

    private void selectMobile() {
        // Tapping the row that is already selected does nothing, so the preference is not
        // rewritten and no duplicate event is posted.
        if (ivMobileSelect.getVisibility() != View.VISIBLE) {
            String storagePath = FileUtil.getCourseVideoInternalStorageDirectory(getApplicationContext());
            SharedPreferenceManager.putString(getApplicationContext(), "downloadStoragePathSet", storagePath);
            // The stored preference and the downloader's current directory get the same path, so
            // the two agree after the switch.
            LessonVideoDownloader.getInstance().setDirectory(storagePath);
            ivMobileSelect.setVisibility(View.VISIBLE);
            ivSdcardSelect.setVisibility(View.GONE);
            EventBus.getDefault().post(new UpdateStorageSizeEvent());
        }
    }

    private void selectSdcard() {
        // Mirror of selectMobile for the SD card directory, with the check marks swapped the other
        // way.
        if (ivSdcardSelect.getVisibility() != View.VISIBLE) {
            String storagePath = FileUtil.getCourseVideoExternalStorageDirectory(getApplicationContext());
            SharedPreferenceManager.putString(getApplicationContext(), "downloadStoragePathSet", storagePath);
            LessonVideoDownloader.getInstance().setDirectory(storagePath);
            ivMobileSelect.setVisibility(View.GONE);
            ivSdcardSelect.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new UpdateStorageSizeEvent());
        }
    }
}
