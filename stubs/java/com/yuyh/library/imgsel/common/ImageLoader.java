// Stand-in for the yuyh image-selector library (com.yuyh.library.imgsel), which no registry serves:
// the app supplies how a picked image's thumbnail is shown.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
