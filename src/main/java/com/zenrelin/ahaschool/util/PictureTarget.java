/*
 * Picasso target used by LessonVideoDownloader when an image has no view, so a fetched image only
 * lands in Picasso's cache.
 */
package com.zenrelin.ahaschool.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A target that ignores all callbacks.
 */
class PictureTarget implements Target {

    /**
     * Stored at construction; no callback reads it.
     */
    final LessonVideoDownloader downloader;

    PictureTarget(LessonVideoDownloader downloader){
        this.downloader = downloader;
    }

    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
    }

    @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {
    }

}
