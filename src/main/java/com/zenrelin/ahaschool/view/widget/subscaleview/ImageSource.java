package com.zenrelin.ahaschool.view.widget.subscaleview;

import android.graphics.Bitmap;

/**
 * What a SubsamplingScaleImageView shows: a bitmap already in memory, or a drawable resource that
 * the view loads itself.
 */
public final class ImageSource {

    final Bitmap bitmap;
    final int resourceId;

    private ImageSource(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /**
     * A bitmap owned by the caller (e.g. from Picasso's cache); the view never recycles it.
     */
    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(bitmap, 0);
    }

    public static ImageSource resource(int resourceId) {
        return new ImageSource(null, resourceId);
    }
}
