package com.zenrelin.ahaschool.basic.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zenrelin.ahaschool.framework.App;

/**
 * Toasts and unit conversion shared by the screens.
 */
public class CommonUtil {

    private CommonUtil() {

    }

    /**
     * Toasts are shown on the main thread; a call from another thread is posted there.
     */
    public static void showToast(Context context, String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /**
     * Shows the text with the application context.
     */
    public static void showToast(String text) {
        showToast(App.getInstance().getApplicationContext(), text);
    }

    /**
     * dp to px, rounded to the nearest pixel. For example, 10dp at density 3.0 gives 30px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
