/*
 * Lets the user pick images from the gallery or camera, or saves an image given as a JSON string
 * to the device's picture folder. Both public entry points, pick() and savePicture(), first record
 * which mode applies in imageData and then check permissions. When permissions are missing, the
 * flow pauses until the host forwards onRequestPermissionsResult. Once permissions are granted,
 * progressPickAndSave either launches the selector screen or decodes and writes the image on a
 * background thread. The host must also forward onActivityResult, which hands back the picked
 * paths.
 */
package com.zenrelin.ahaschool.view.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.util.BitmapUtil;
import com.zenrelin.ahaschool.util.FileUtil;
import com.zenrelin.ahaschool.util.LogUtil;
import com.zenrelin.ahaschool.util.StringUtil;
import com.zenrelin.ahaschool.view.widget.imageselector.ImageSelectorLauncher;
import com.squareup.picasso.Picasso;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageSelector {
    /**
     * One code serves both the permission request and the selector screen launch, so
     * onRequestPermissionsResult and onActivityResult both match on it.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 7465;
    private AhaschoolHost ahaschoolHost;
    private int maxSelectCount;
    /**
     * Null or empty means pick mode, and anything else is the JSON payload to save. It is stored
     * before the permission check because the grant may arrive later, and progressPickAndSave
     * reads it then to choose the mode.
     */
    private String imageData;

    private int cropWidth;
    private int cropHeight;
    private boolean isNeedCrop;

    public ImageSelector(AhaschoolHost ahaschoolHost, int maxSelectedCount) {
        this(ahaschoolHost, maxSelectedCount, -1, -1);
    }

    /**
     * Cropping is enabled only when both sizes are positive. For example, (300, 0) or the (-1, -1)
     * from the short constructor leaves isNeedCrop false and both crop fields at 0.
     */
    public ImageSelector(AhaschoolHost ahaschoolHost, int maxSelectedCount, int cropWidth, int cropHeight) {
        this.ahaschoolHost = ahaschoolHost;
        this.maxSelectCount = maxSelectedCount;
        if (cropWidth > 0 && cropHeight > 0) {
            isNeedCrop = true;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
        } else {
            isNeedCrop = false;
        }
    }

    public void pick(){
        imageData = null;
        checkPermission();
    }

    public void savePicture(String bitmapStr){
        imageData = bitmapStr;
        checkPermission();
    }

    private void checkPermission(){
        List<String> neededPermission = new ArrayList<>();
        // Before API 23, permissions are granted at install time, so the flow goes straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ahaschoolHost.activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                neededPermission.add(Manifest.permission.CAMERA);
            }
            if (ahaschoolHost.activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                neededPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // With nothing missing, the flow continues at once. Otherwise the outcome arrives
            // later through onRequestPermissionsResult.
            if(neededPermission.size() == 0) {
                progressPickAndSave();
            }else{
                // The request goes through the fragment when there is one, so the result reaches
                // the fragment's callback rather than the activity's.
                if(ahaschoolHost.fragment != null){
                    ahaschoolHost.fragment.requestPermissions(neededPermission.toArray(new String[neededPermission.size()]), REQUEST_CAMERA_PERMISSIONS);
                }else{
                    ahaschoolHost.activity.requestPermissions(neededPermission.toArray(new String[neededPermission.size()]), REQUEST_CAMERA_PERMISSIONS);
                }
            }
        }else{
            progressPickAndSave();
        }
    }

    private void pickPicture() {
        // Grid thumbnails are square at a third of the screen width, for example 1080 px wide
        // gives 360x360.
        final int customWidth = App.getInstance().screenWidth / 3;
        ImageSelectorLauncher.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                String imagePath = null;
                if (path.startsWith("file://")) {
                    imagePath = path;
                } else {
                    imagePath = "file://" + path;
                }
                ColorDrawable shape = new ColorDrawable(ahaschoolHost.context.getResources().getColor(R.color.placeholder));

                Picasso.get().load(imagePath)
                        .resize(customWidth, customWidth)
                        .centerCrop()
                        .error(shape)
                        .placeholder(shape)
                        .noFade()
                        .into(imageView);
            }
        });
        // Multi-select turns on only when more than one image is allowed. maxNum falls back to 1
        // when maxSelectCount is zero or negative. The crop is square (1:1) at cropWidth x
        // cropHeight and applies only when isNeedCrop is set.
        ISListConfig config = new ISListConfig.Builder()
                .multiSelect(maxSelectCount > 1)
                .rememberSelected(false)
                .cropSize(1, 1, cropWidth, cropHeight)
                .needCrop(isNeedCrop)
                .needCamera(true)
                .maxNum(maxSelectCount > 0 ? maxSelectCount : 1)
                .build();
        // 跳转到图片选择器
        ImageSelectorLauncher.getInstance().toListActivity(
                ahaschoolHost.fragment != null ? ahaschoolHost.fragment : ahaschoolHost.activity, config, REQUEST_CAMERA_PERMISSIONS);
    }

    /**
     * Returns true when the code was this selector's, so the host can stop dispatching. Any denied
     * permission shows a toast and ends the flow.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                boolean isHasPermissions = true;
                for(int grantResult : grantResults){
                    if(grantResult != PackageManager.PERMISSION_GRANTED){
                        isHasPermissions = false;
                        break;
                    }
                }
                if(isHasPermissions){
                    progressPickAndSave();
                }else {
                    CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.common_no_camera_and_file_permission_tips);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the path list under the "result" extra only for this code with RESULT_OK and
     * non-null data. In every other case it returns null, so callers must null-check.
     */
    public List<String> onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                return data.getStringArrayListExtra("result");
            }
        }
        return null;
    }
    private void progressPickAndSave(){
        if(TextUtils.isEmpty(imageData)){
            pickPicture();
        }else{
            savePic(imageData);
        }
    }

    /**
     * The JSON is parsed on a new thread. A non-empty imageBase64 (after
     * StringUtil.generateBase64) is used first, with imageUrl as the fallback. Any exception is
     * only logged.
     */
    private void savePic(String base64Str) {
        AhaschoolThread ahaschoolThread = new AhaschoolThread(()->{
            try {
                JSONObject jsonObject = new JSONObject(base64Str);
                String imageBase64 = StringUtil.generateBase64(jsonObject.optString("imageBase64"));
                String imageUrl = jsonObject.optString("imageUrl");
                Bitmap bitmap;
                if(!TextUtils.isEmpty(imageBase64)){
                    bitmap = BitmapUtil.base64ToBitmap(imageBase64);
                }else{
                    bitmap = BitmapUtil.imageUrl2Bitmap(imageUrl);
                }
                if(bitmap != null) {
                    // The bitmap is recycled right after it is written, so it must not be used
                    // afterwards.
                    saveBitmap2file(App.getInstance(), bitmap);
                    bitmap.recycle();
                }
            }catch (Exception e){
                LogUtil.logError("savePic ", e);
            }
        });
        ahaschoolThread.start();
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 under a generated name in the picture directory.
     * It then asks the media scanner to index the file and shows a success or failure toast.
     */
    private void saveBitmap2file(Context context, Bitmap bmp) {
        String savePath = FileUtil.getPicDirectory();
        String saveImageName = FileUtil.generatePicFileName();
        File file = new File(savePath + saveImageName);
        try {
            if (!file.exists()) {
                // Parent directories are created first, because createNewFile fails when the
                // folder does not exist.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
            }
            // The scan broadcast makes the new file visible to gallery apps without waiting for a
            // full media rescan.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + savePath + saveImageName)));
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_success);
        } catch (Exception e) {
            LogUtil.logError("saveBitmap2file ", e);
            CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.save_fail);
        }
    }
}
