/*
 * Writes text to Android logcat at a level chosen by LogType, under a tag built from the current
 * time, a fixed base tag and the type's name. Output happens only when isShow returns true, and
 * this class returns false, so output needs a subclass that overrides isShow. NET messages are cut
 * into 3072-character pieces.
 */
package com.zenrelin.ahaschool.basic.util.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.util.DateUtil;

public class LogAdapter {

    private static final String TAG = "ahaschool";

    /**
     * Checked on every log call; override it to turn output on.
     */
    public boolean isShow() {
        return false;
    }

    public void log(LogType type, @NonNull String text) {
        log(type, text, null);
    }

    public void log(LogType type, @NonNull String text, Throwable throwable) {
        // Null or empty text produces nothing, and this check runs before the switch.
        if (TextUtils.isEmpty(text) || !isShow()) {
            return;
        }
        // A null type would throw NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (type) {
            case INFO:
                Log.v(formatTag(type), text, throwable);
                break;
            case BUSINESS:
                Log.i(formatTag(type), text, throwable);
                break;
            case WEB:
                Log.d(formatTag(type), text, throwable);
                break;
            case NET:
                // Split long network logs into chunks of 3 KB
                for (int i = 0; i < text.length(); i += 3 * 1024) {
                    String item = text.length() <= (i + 3 * 1024) ? text.substring(i) : text.substring(i, i + 3 * 1024);
                    // Only the final chunk carries the throwable, so a stack trace prints once.
                    // For example, 7000 characters give the ranges 0–3072, 3072–6144 and
                    // 6144–7000, and only the last range gets the throwable.
                    Log.i(formatTag(type), item, text.length() <= (i + 3 * 1024) ? throwable : null);
                }
                break;
            case ERROR:
                Log.e(formatTag(type), text, throwable);
                break;
        }
    }

    /**
     * The tag is rebuilt on every call and for every NET chunk, so each line gets its own
     * timestamp. The " - name" suffix is left out when the type's name is empty.
     */
    private String formatTag(LogType type) {
        return new StringBuilder()
                .append(DateUtil.getCurrentDateTime("yyyy-MM-dd HH:mm:ss"))
                .append(" == ")
                .append(getTag())
                .append(!TextUtils.isEmpty(type.getName()) ? " - " + type.getName() : "")
                .toString();
    }

    public String getTag() {
        return TAG;
    }

}
