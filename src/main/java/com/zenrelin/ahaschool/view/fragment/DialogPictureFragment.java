/*
 * Shows a zoomable picture from a URL passed as an argument and closes when tapped. Picasso loads
 * the image into picassoTarget. That target pushes the placeholder, and then the loaded bitmap,
 * into the SubsamplingScaleImageView found in initView. onDestroy recycles that view.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseDialogFragment;
import com.zenrelin.ahaschool.view.widget.subscaleview.ImageSource;
import com.zenrelin.ahaschool.view.widget.subscaleview.SubsamplingScaleImageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class DialogPictureFragment extends BaseDialogFragment {

    private static final String ARG_PICTURE_URL ="argPictureUrl";

    private String pictureUrl;
    private SubsamplingScaleImageView subsamplingScaleImageView;
    /**
     * Kept in a field so a strong reference to the target lasts for the whole load. The null
     * checks guard against a callback arriving when no view has been set.
     */
    private final Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            if (subsamplingScaleImageView != null) {
                subsamplingScaleImageView.setImage(ImageSource.bitmap(bitmap));
            }
        }

        // Nothing changes on failure, so the default picture set by onPrepareLoad stays on screen.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        // Runs before loading starts and shows the bundled default picture as a local resource
        // until the bitmap arrives.
        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
            if (subsamplingScaleImageView != null) {
                subsamplingScaleImageView.setImage(ImageSource.resource(R.drawable.common_default_picture_icon));
            }
        }
    };

    public static DialogPictureFragment getInstance(String pictureUrl){
        DialogPictureFragment dialogPictureFragment = new DialogPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PICTURE_URL,pictureUrl);
        dialogPictureFragment.setArguments(bundle);
        return dialogPictureFragment;
    }

    @Override
    protected void initPageArguments(Bundle arguments) {
        if (arguments!=null){
            // pictureUrl stays null if no arguments were given, and that null is handed to
            // Picasso.load in initView.
            pictureUrl = arguments.getString(ARG_PICTURE_URL);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState!=null){
            outState.putString(ARG_PICTURE_URL,pictureUrl);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_picture;
    }

    @Override
    public void initView(View contentView) {
        subsamplingScaleImageView = contentView.findViewById(R.id.iv_picture);
        subsamplingScaleImageView.setMinimumScaleType(1);
        subsamplingScaleImageView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            dismissAllowingStateLoss();
        });
        // The error and placeholder drawables match the resource that onPrepareLoad shows.
        // into(picassoTarget) routes the result through the callbacks above instead of into an
        // ImageView.
        Picasso.get().load(pictureUrl).error(R.drawable.common_default_picture_icon).placeholder(R.drawable.common_default_picture_icon).into(picassoTarget);
    }

    @Override
    public void onDestroy() {
        // Frees the view's image before the fragment's own teardown. The null check covers a
        // fragment destroyed before initView ran.
        if (subsamplingScaleImageView != null) {
            subsamplingScaleImageView.recycle();
        }
        super.onDestroy();
    }
}
