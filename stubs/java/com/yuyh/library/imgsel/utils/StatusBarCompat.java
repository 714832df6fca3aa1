// Stand-in for the yuyh image-selector library (com.yuyh.library.imgsel), which no registry serves.
package com.yuyh.library.imgsel.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarCompat {

    /**
     * Height of the system status bar in pixels, from the framework's status_bar_height dimension;
     * 0 when the framework has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
