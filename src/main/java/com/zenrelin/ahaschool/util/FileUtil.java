package com.zenrelin.ahaschool.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.framework.App;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * 强制往文件里面写入文本
     * 如果文件或者文件夹不存在,那么就创建
     */
    public static synchronized void writeToFile(String content, String filePath) {
        // Defaults to appending.
        writeToFile(content, filePath, true);
    }

    /**
     * 强制往文件里面写入文本
     * 如果文件或者文件夹不存在,那么就创建
     */
    public static synchronized void writeToFile(String content, String filePath, Boolean append) {
        // Nothing is written when the SD card is unusable, when the path is empty or lacks a "/",
        // or when the folder cannot be made.
        if (!makeFolderPathSafe(filePath)) {
            return;
        }
        // 文件不存在时先创建
        File txtFile = new File(getDiskPath(filePath));
        if (!txtFile.exists()) {
            try {
                // A false result gets one more attempt. The exists() check below, not these
                // results, decides whether anything is written.
                if (!txtFile.createNewFile()) {
                    txtFile.createNewFile();
                }
            } catch (Exception e) {
                LogUtil.log(StringUtil.getExceptionInfo(e));
            }
        }
        if (txtFile.exists()) {
            BufferedWriter writer = null;
            try {
                // With append true the text goes to the end of the file, and with false the file
                // is truncated first. The writer uses the platform default charset.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(txtFile, append)));
                // Each call adds exactly one trailing newline, so repeated calls give one line per
                // call.
                writer.write(content + "\n");// 换行
            } catch (Exception e) {
                LogUtil.log(StringUtil.getExceptionInfo(e));
            } finally {
                try {
                    if (writer != null) {
                        writer.close();
                    }
                } catch (Exception e) {
                    LogUtil.log(StringUtil.getExceptionInfo(e));
                }
            }
        }
    }

    /**
     * 安全创建文件夹
     */
    public static Boolean makeFolderPathSafe(String filePath) {
        if (!SdcardManager.isSDCardUsable()) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        // A content: URI that does not resolve gives "", which has no "/" and so fails below.
        filePath = getDiskPath(filePath);
        // Requires a "/" in the path. "a/b/c.txt" becomes "a/b/".
        if (filePath == null || !filePath.contains("/")) {
            return false;
        }
        String folderFilePath = getFolderPath(filePath);
        File folderFile = new File(folderFilePath);
        // 文件夹是否存在,如果不存在那么就创建
        if (!folderFile.exists()) {
            // If mkdirs fails, delete removes a file or an empty folder that sits at that path,
            // and mkdirs is tried once more.
            Boolean isSuccess = folderFile.mkdirs();
            if (!isSuccess) {
                folderFile.delete();
                isSuccess = folderFile.mkdirs();
            }
            if (!isSuccess) {
                LogUtil.logError("mkdirs fail, folderPath = " + folderFilePath + "; filePath = " + filePath);
            }
            return isSuccess;
        } else {
            return true;
        }
    }

    /**
     * A file:// path loses its scheme and a content: URI becomes the disk path it stands for.
     */
    private static String getDiskPath(String filePath) {
        if (filePath.startsWith("file://")) {
            return filePath.replace("file://", "");
        } else if (filePath.startsWith("content:")) {
            return getRealDiskPathByUri(Uri.parse(filePath));
        }
        return filePath;
    }

    private static String getRealDiskPathByUri(Uri contentUri) {
        String diskPath = "";
        if (contentUri == null) {
            return diskPath;
        }
        String filePath = contentUri.toString();
        if (filePath.startsWith("content:")) {
            // Reads the "_data" column through the App's content resolver. A null cursor, an empty
            // result or any exception gives "", and the cursor is closed in every case where it
            // was opened.
            String[] projection = new String[]{"_data"};
            Cursor cursor = App.getInstance().getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow("_data");
                        diskPath = cursor.getString(columnIndex);
                    } else {
                        diskPath = "";
                    }
                } catch (Exception e) {
                    diskPath = "";
                    LogUtil.logError("getRealDiskPathByUri", e);
                } finally {
                    cursor.close();
                }
            } else {
                diskPath = "";
            }
        } else {
            diskPath = filePath;
        }
        return diskPath;
    }

    /**
     * 获取文件夹路径
     */
    private static String getFolderPath(String filePath) {
        // The caller must ensure the path contains "/", or lastIndexOf gives -1 and substring
        // throws. A path already ending in "/", such as "/sdcard/Ahaschool/pic/", is returned
        // unchanged.
        if (!filePath.endsWith("/")) {
            String tempStr = filePath.substring(0, filePath.lastIndexOf("/"));
            filePath = tempStr + "/";
        }
        return filePath;
    }

    /**
     * 生成随机的图片文件名称
     *
     * @return 返回随机的图片文件名称
     */
    public static String generatePicFileName() {
        // The name has one-second resolution, so two calls within the same second give the same
        // name.
        String date = DateUtil.getCurrentDateTime("yyyyMMddHHmmss");
        return "img_" + date + ".jpg";
    }

    /**
     * 获取图片的本地下载目录
     * @return 返回 获取图片的本地下载目录
     */
    public static String getPicDirectory() {
        // Creates the folder as a side effect and ignores whether that worked. The returned path
        // ends in "/".
        String picDirectory = Environment.getExternalStorageDirectory().getPath() + "/Ahaschool/pic/";
        makeFolderPathSafe(picDirectory);
        return picDirectory;
    }

    /**
     * 生成要求上传的图片的名称
     *
     * @return 随机生成的图片名字（MD5）
     */
    public static String generatePictureFileName() {
        // Hashes a fixed prefix plus the current millis, so two calls in the same millisecond give
        // the same name.
        String appendStr = "androidUploadPicture" + System.currentTimeMillis();
        return MD5Util.getMD5(appendStr) + ".jpg";
    }

    /**
     * 生成要求上传的头像的名称
     *
     * @return 随机生成的头像名字（MD5）
     */
    public static String generateAvatarFileName() {
        String appendStr = "androidUploadAvatar" + System.currentTimeMillis();
        return MD5Util.getMD5(appendStr) + ".jpg";
    }

    /**
     * 获取本地播放课程视频文件的内部文件存储路径
     * @return 返回课程视频播放内部文件存储路径
     */
    public static String getCourseVideoInternalStorageDirectory(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 获取本地播放课程视频文件的外部文件存储路径
     * @return 返回课程视频播放外部文件存储路径，如果没有外部存储路径则返回空字符串
     */
    public static String getCourseVideoExternalStorageDirectory(Context context) {
        // Prefers the second entry over the first. Entries can be null when that storage is
        // unavailable, and "" is returned when neither entry is usable.
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (null != files) {
            if (files.length > 1 && files[1] != null) {
                return files[1].getAbsolutePath();
            } else if (files.length > 0 && files[0] != null) {
                return files[0].getAbsolutePath();
            }
        }
        return "";
    }

    /**
     * 生成本地课程视频缓存的随机文件名称
     *
     * @return 随机生成的课程视频的名字（MD5）
     */
    public static String generateCourseVideoFileName(@NonNull CourseRoomBean courseRoomBean) {
        // Concatenates room_no, the video group id and millis before hashing. Unlike the picture
        // names, the result has no extension.
        String appendStr = courseRoomBean.room_no + courseRoomBean.video_group.id + System.currentTimeMillis();
        return MD5Util.getMD5(appendStr);
    }

    /**
     * 拼接视频缓存路径
     * @param cacheDirectory 上级目录
     * @param fileName 视频缓存的文件名
     * @return 返回缓存完整路径，协议为 file:
     */
    public static String formatVideoCacheFileUrl(String cacheDirectory, String fileName) {
        // Produces a "file:" URI. For example, ("/data/x", "v1") gives "file:/data/x/v1" when v1
        // is not an existing folder.
        return new File(cacheDirectory, fileName).toURI().toString();
    }
}
