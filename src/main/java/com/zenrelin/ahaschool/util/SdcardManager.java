package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import java.io.File;
import java.util.Locale;

/**
 * Storage sizes for the download screens. Sizes are in bytes; "internal" is the data partition
 * that holds the app's files dir, "external" is the storage behind
 * FileUtil.getCourseVideoExternalStorageDirectory.
 */
public class SdcardManager {

    /**
     * Free space below this many bytes is shown as low (500 MB).
     */
    private static final float LOW_STORAGE_SIZE = 500f * 1024 * 1024;

    /**
     * True when the primary shared storage is mounted read-write.
     */
    public static boolean isSDCardUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * True when a second, removable storage (an SD card) has an app files dir and is mounted.
     */
    public static boolean hasExtendedSdcard(Context context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (files == null || files.length < 2 || files[1] == null) {
            return false;
        }
        return Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(files[1]));
    }

    public static float getAvailableInternalMemory() {
        return getAvailableSize(Environment.getDataDirectory().getPath());
    }

    private static float getInternalMemory() {
        return getTotalSize(Environment.getDataDirectory().getPath());
    }

    public static float getAvailableExternalMemory(Context context) {
        return getAvailableSize(FileUtil.getCourseVideoExternalStorageDirectory(context));
    }

    private static float getExternalMemory(Context context) {
        return getTotalSize(FileUtil.getCourseVideoExternalStorageDirectory(context));
    }

    public static String getAvailableInternalMemorySize() {
        return getUnit(getAvailableInternalMemory());
    }

    public static String getInternalMemorySize() {
        return getUnit(getInternalMemory());
    }

    public static String getAvailableExternalMemorySize(Context context) {
        return getUnit(getAvailableExternalMemory(context));
    }

    public static String getExternalMemorySize(Context context) {
        return getUnit(getExternalMemory(context));
    }

    public static boolean isLowStorageSize(float size) {
        return size < LOW_STORAGE_SIZE;
    }

    /**
     * A byte count with a unit and two decimals: 1536 gives "1.50KB", 3221225472 gives
     * "3.00GB". Below 1 KB it is shown in B.
     */
    public static String getUnit(float size) {
        float kb = 1024f;
        float mb = kb * 1024;
        float gb = mb * 1024;
        if (size >= gb) {
            return String.format(Locale.US, "%.2fGB", size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.2fMB", size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.2fKB", size / kb);
        }
        return String.format(Locale.US, "%.0fB", size < 0 ? 0 : size);
    }

    private static float getAvailableSize(String path) {
        StatFs statFs = getStatFs(path);
        return statFs == null ? 0 : (float) statFs.getAvailableBytes();
    }

    private static float getTotalSize(String path) {
        StatFs statFs = getStatFs(path);
        return statFs == null ? 0 : (float) statFs.getTotalBytes();
    }

    /**
     * Null for an empty path or one StatFs cannot read (e.g. missing).
     */
    private static StatFs getStatFs(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return new StatFs(path);
        } catch (IllegalArgumentException e) {
            LogUtil.logError("SdcardManager", e);
            return null;
        }
    }
}
