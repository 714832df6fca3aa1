package com.zenrelin.ahaschool.view.widget.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Image view for looking at a picture: it starts fitted to the view as the minimum scale type
 * says, zooms by pinch or double tap, pans by drag while zoomed, and reports a single tap as a
 * click.
 */
public class SubsamplingScaleImageView extends View {

    /**
     * The whole image fits inside the view at minimum scale.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    /**
     * The image fills the view at minimum scale, cropping one side.
     */
    public static final int SCALE_TYPE_CENTER_CROP = 2;

    /**
     * Largest zoom, as a multiple of the minimum scale.
     */
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private Bitmap bitmap;
    /**
     * True when the bitmap was decoded here from a resource, so recycle() may free it.
     */
    private boolean bitmapOwned;
    private float scale;
    private float translateX;
    private float translateY;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (bitmap == null) {
                    return false;
                }
                translateX -= distanceX;
                translateY -= distanceY;
                fitToBounds();
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (bitmap == null) {
                    return false;
                }
                // Zoomed out: zoom in on the tapped point. Zoomed in: back to the minimum scale.
                float minScale = minScale();
                if (scale > minScale * 1.01f) {
                    zoomAround(minScale / scale, e.getX(), e.getY());
                } else {
                    zoomAround(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (bitmap == null) {
                    return false;
                }
                zoomAround(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /**
     * One of SCALE_TYPE_CENTER_INSIDE or SCALE_TYPE_CENTER_CROP; the image is refitted to it.
     */
    public void setMinimumScaleType(int scaleType) {
        minimumScaleType = scaleType;
        resetScale();
    }

    public void setImage(ImageSource imageSource) {
        releaseBitmap();
        if (imageSource != null) {
            if (imageSource.bitmap != null) {
                bitmap = imageSource.bitmap;
                bitmapOwned = false;
            } else if (imageSource.resourceId != 0) {
                bitmap = decodeResource(imageSource.resourceId);
                bitmapOwned = bitmap != null;
            }
        }
        resetScale();
    }

    /**
     * Drops the image; a bitmap this view decoded itself is freed.
     */
    public void recycle() {
        releaseBitmap();
        invalidate();
    }

    private void releaseBitmap() {
        if (bitmap != null && bitmapOwned && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        bitmapOwned = false;
    }

    private Bitmap decodeResource(int resourceId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Copied so that recycling it never touches the resource cache.
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            return source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        // Shapes and vectors have no bitmap: draw them at their own size, or 1x1 when they have none.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return output;
    }

    private float minScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        float scaleX = (float) getWidth() / bitmap.getWidth();
        float scaleY = (float) getHeight() / bitmap.getHeight();
        return minimumScaleType == SCALE_TYPE_CENTER_CROP ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
    }

    private void resetScale() {
        scale = minScale();
        if (bitmap != null) {
            translateX = (getWidth() - bitmap.getWidth() * scale) / 2f;
            translateY = (getHeight() - bitmap.getHeight() * scale) / 2f;
        }
        invalidate();
    }

    private void zoomAround(float factor, float focusX, float focusY) {
        float minScale = minScale();
        float newScale = Math.max(minScale, Math.min(scale * factor, minScale * MAX_ZOOM));
        float applied = newScale / scale;
        // Keep the image point under the focus where it is.
        translateX = focusX - (focusX - translateX) * applied;
        translateY = focusY - (focusY - translateY) * applied;
        scale = newScale;
        fitToBounds();
        invalidate();
    }

    /**
     * A side of the image smaller than the view is centred on it; a larger side may not leave a
     * gap at either edge.
     */
    private void fitToBounds() {
        if (bitmap == null) {
            return;
        }
        translateX = clampTranslate(translateX, bitmap.getWidth() * scale, getWidth());
        translateY = clampTranslate(translateY, bitmap.getHeight() * scale, getHeight());
    }

    private static float clampTranslate(float translate, float imageSize, float viewSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f;
        }
        return Math.max(viewSize - imageSize, Math.min(0f, translate));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetScale();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(translateX, translateY);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detectors; clicks are reported from onSingleTapConfirmed only.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed in the drag belongs to this view, not to a scrolling parent.
        if (bitmap != null && scale > minScale() * 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
