/*
 * Reports free space on whichever storage the user picked for course video downloads, by matching
 * the saved download path against the internal and external course-video directories.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.db.SharedPreferenceManager;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.contract.presenter.GetStorageSizeBasePresenter;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.SdcardManager;

public class GetStorageSizePresenter<T extends BaseView> extends RxPresenter<T> implements GetStorageSizeBasePresenter<T> {
    @Override
    public float getStorageSize() {
        String internalStorageDirectory = FileUtil.getCourseVideoInternalStorageDirectory(App.getInstance());
        String externalStorageDirectory = FileUtil.getCourseVideoExternalStorageDirectory(App.getInstance());
        // The chosen download directory is saved under this preference key; when none is saved,
        // the internal course-video directory is used.
        String storagePath = SharedPreferenceManager.getString(App.getInstance(), "downloadStoragePathSet", internalStorageDirectory);
        // Paths are compared as exact strings, so any saved path matching neither current
        // directory yields 0.
        if (TextUtils.equals(storagePath, internalStorageDirectory)) {
            return SdcardManager.getAvailableInternalMemory();
        } else if (TextUtils.equals(storagePath, externalStorageDirectory)) {
            return SdcardManager.getAvailableExternalMemory(App.getInstance());
        } else {
            return 0;
        }
    }
}
