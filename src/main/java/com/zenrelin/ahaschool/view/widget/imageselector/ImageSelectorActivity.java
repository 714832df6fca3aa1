/*
 * Runs one pick per launch: onCreate reads the ISListConfig from the launching intent and opens a
 * chooser, and onActivityResult gathers the returned URIs and hands them to a background
 * AhaschoolThread, which copies each one through saveImage and, when crop is asked for, through
 * cropFile. The camera entry made in startPick is the only state that has to outlive a recreation,
 * so it is saved and read back instead of a second chooser being started. Results are delivered on
 * the UI thread, and every outcome with nothing usable ends through finishCanceled. The camera
 * entry is deleted whenever it ends up unused.
 */
package com.zenrelin.ahaschool.view.widget.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen-less activity behind ImageSelectorLauncher: offers the system's image pickers (gallery,
 * files, and the camera when the config asks for it), copies the chosen images into app files
 * (cropped to the config's aspect and size when it asks for crop) and returns their paths as the
 * "result" extra. Back or an empty pick returns RESULT_CANCELED.
 */
public class ImageSelectorActivity extends Activity {

    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_URI = "cameraUri";

    private ISListConfig config;
    /**
     * Where the camera writes its photo, a new media store entry; null without camera.
     */
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startPick, onActivityResult and cropFile read config without a null check, so this
        // activity has to be started with the config extra, as createIntent does.
        config = (ISListConfig) getIntent().getSerializableExtra(ImageSelectorLauncher.EXTRA_CONFIG);
        // On recreation the chooser is already showing or has already answered, so only the camera
        // entry is restored, letting its photo still be found; calling startPick here would open a
        // second chooser.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
        } else {
            startPick();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, a recreation while the camera app runs would lose the entry that the photo
        // is written to.
        outState.putParcelable(STATE_CAMERA_URI, cameraUri);
    }

    private void startPick() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.multiSelect) {
            pickIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent chooser = Intent.createChooser(pickIntent, null);
        if (config.needCamera) {
            try {
                // An empty entry is created up front so the camera has a URI to write to; if the
                // insert fails, the camera is simply left out of the chooser.
                cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (Exception e) {
                LogUtil.logError("ImageSelector camera entry ", e);
                cameraUri = null;
            }
            if (cameraUri != null) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The camera is offered alongside the content pickers in the same chooser.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            }
        }
        try {
            startActivityForResult(chooser, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            // No app can handle the chooser, so the pick ends as cancelled.
            finishCanceled();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK) {
            // The pick was backed out of, so the entry made for the camera would otherwise stay
            // behind empty.
            deleteCameraEntry();
            finishCanceled();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clipData = data.getClipData();
            // A multiple selection arrives as ClipData and a single pick only in getData, so
            // ClipData is checked first.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty() && cameraUri != null) {
            // The camera answers with no data; its photo is in the entry it was given.
            uris.add(cameraUri);
        }
        // When cameraUri is null, contains returns false and deleteCameraEntry does nothing.
        if (!uris.contains(cameraUri)) {
            // Picked from elsewhere, so the empty camera entry is not needed.
            deleteCameraEntry();
        }
        // A maxNum of 0 or less allows one image; picks beyond the limit are dropped from the end,
        // so 5 picks with maxNum 3 keep the first 3.
        int maxNum = config.maxNum > 0 ? config.maxNum : 1;
        while (uris.size() > maxNum) {
            uris.remove(uris.size() - 1);
        }
        if (uris.isEmpty()) {
            finishCanceled();
            return;
        }
        // Copying and cropping read and write whole files, so they run off the main thread; an
        // image that fails is skipped instead of failing the whole pick.
        new AhaschoolThread(() -> {
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < uris.size(); i++) {
                String path = saveImage(uris.get(i), i);
                if (path != null) {
                    paths.add(path);
                }
            }
            // setResult and finish are called back on the UI thread.
            runOnUiThread(() -> {
                if (paths.isEmpty()) {
                    finishCanceled();
                } else {
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelectorLauncher.EXTRA_RESULT, paths));
                    finish();
                }
            });
        }).start();
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void deleteCameraEntry() {
        if (cameraUri != null) {
            try {
                getContentResolver().delete(cameraUri, null, null);
            } catch (Exception e) {
                LogUtil.logError("ImageSelector delete camera entry ", e);
            }
            // Cleared so later checks in onActivityResult no longer see a camera entry.
            cameraUri = null;
        }
    }

    /**
     * Copies one picked image into the app's cache folder, cropping it when the config asks.
     * Returns the file path, or null when the image can't be read.
     */
    private String saveImage(Uri uri, int index) {
        // The external cache is used when there is one, otherwise the internal cache.
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "image_selector");
        dir.mkdirs();
        // The time plus the index keeps the files of one pick apart, for example img_<time>_0.jpg
        // and img_<time>_1.jpg.
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            LogUtil.logError("ImageSelector copy ", e);
            // The partly written file is removed so no half-copied image is left behind.
            file.delete();
            return null;
        }
        // cropFile rewrites the same file in place, so on failure the uncropped copy is removed as
        // well.
        if (config.needCrop && !cropFile(file)) {
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Replaces the file with its centred part of aspect aspectX:aspectY, scaled to
     * outputX x outputY (when given) and turned upright as its EXIF data says.
     */
    private boolean cropFile(File file) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            // With inJustDecodeBounds only the size is read; a file that is not a decodable image
            // leaves it non-positive.
            BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return false;
            }
            int targetWidth = config.outputX > 0 ? config.outputX : bounds.outWidth;
            int targetHeight = config.outputY > 0 ? config.outputY : bounds.outHeight;
            // Decode at a power-of-two reduction that still covers the output size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // For a 4000x3000 image and a 1000x1000 target, halving once gives 2000x1500, which
            // still covers it; halving again gives 1000x750, which is too short, so inSampleSize
            // stays 2.
            while (bounds.outWidth / (options.inSampleSize * 2) >= targetWidth
                    && bounds.outHeight / (options.inSampleSize * 2) >= targetHeight) {
                options.inSampleSize *= 2;
            }
            Bitmap source = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (source == null) {
                return false;
            }
            // The rotation is applied before cropping so that the aspect is measured on the
            // upright image.
            int rotation = readRotation(file);
            if (rotation != 0) {
                Matrix rotate = new Matrix();
                rotate.postRotate(rotation);
                Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), rotate, true);
                // createBitmap may return the same instance, which must then stay unrecycled.
                if (rotated != source) {
                    source.recycle();
                }
                source = rotated;
            }
            // The aspect comes from aspectX:aspectY, else from the full output size, else from the
            // image itself, in which case nothing is cut away.
            float aspect = config.aspectX > 0 && config.aspectY > 0
                    ? (float) config.aspectX / config.aspectY
                    : config.outputX > 0 && config.outputY > 0
                    ? (float) targetWidth / targetHeight : (float) source.getWidth() / source.getHeight();
            // The crop starts at full width; if that is too tall, it takes full height instead.
            // For a 2000x1500 image at aspect 1 the height 2000 is too big, so the crop is
            // 1500x1500 at left 250, top 0.
            int cropWidth = source.getWidth();
            int cropHeight = Math.round(cropWidth / aspect);
            if (cropHeight > source.getHeight()) {
                cropHeight = source.getHeight();
                cropWidth = Math.round(cropHeight * aspect);
            }
            int left = (source.getWidth() - cropWidth) / 2;
            int top = (source.getHeight() - cropHeight) / 2;
            // With only outputX 600 and an aspect of 1.5, the output becomes 600x400.
            if (config.outputX <= 0 || config.outputY <= 0) {
                // Without a full output size, keep the aspect of the cropped part.
                targetWidth = config.outputX > 0 ? config.outputX
                        : config.outputY > 0 ? Math.round(config.outputY * aspect) : cropWidth;
                targetHeight = config.outputY > 0 ? config.outputY
                        : config.outputX > 0 ? Math.round(config.outputX / aspect) : cropHeight;
            }
            Matrix scale = new Matrix();
            scale.setScale((float) targetWidth / cropWidth, (float) targetHeight / cropHeight);
            Bitmap cropped = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight, scale, true);
            try (OutputStream out = new FileOutputStream(file)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // When no scaling or cropping changes anything, createBitmap can hand back source
            // itself, which is recycled just below.
            if (cropped != source) {
                cropped.recycle();
            }
            source.recycle();
            return true;
        } catch (Exception e) {
            LogUtil.logError("ImageSelector crop ", e);
            return false;
        }
    }

    /**
     * Turns the EXIF orientation into degrees for postRotate; mirrored or unknown orientations and
     * unreadable EXIF data give 0.
     */
    private static int readRotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
