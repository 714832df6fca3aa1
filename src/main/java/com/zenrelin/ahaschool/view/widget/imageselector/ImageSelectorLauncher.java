package com.zenrelin.ahaschool.view.widget.imageselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

/**
 * Starts picking images for a page. The pick runs in ImageSelectorActivity, which answers the
 * page's onActivityResult with RESULT_OK and the picked files' paths as the string list extra
 * "result" (EXTRA_RESULT).
 */
public class ImageSelectorLauncher {

    public static final String EXTRA_RESULT = "result";
    static final String EXTRA_CONFIG = "config";

    private static final ImageSelectorLauncher INSTANCE = new ImageSelectorLauncher();

    /**
     * How the caller wants thumbnails shown. The system picker used here draws its own, so it is
     * only kept.
     */
    private ImageLoader imageLoader;

    private ImageSelectorLauncher() {
    }

    public static ImageSelectorLauncher getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Opens the picker from source, a Fragment or an Activity, so the result comes back to that
     * source's onActivityResult with requestCode.
     */
    public void toListActivity(Object source, ISListConfig config, int requestCode) {
        if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            if (fragment.getContext() != null) {
                fragment.startActivityForResult(createIntent(fragment.getContext(), config), requestCode);
            }
        } else if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(createIntent(activity, config), requestCode);
        }
    }

    private static Intent createIntent(Context context, ISListConfig config) {
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        return intent;
    }
}
