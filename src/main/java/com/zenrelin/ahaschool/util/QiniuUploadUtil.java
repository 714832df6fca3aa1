/*
 * Holds one lazily created UploadManager whose settings depend on whether a custom upload host is
 * configured.
 */
package com.zenrelin.ahaschool.util;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zenrelin.ahaschool.framework.Constants;

public class QiniuUploadUtil {

    private static UploadManager uploadManager;

    public static void init() {
        // Files above the 1 MiB threshold go up in 512 KiB pieces, so a 3 MiB file is sent as 6
        // chunks. With no custom host, HTTPS and zone0 are used; with one, HTTPS is off and a
        // fixed zone built from that single host is used.
        Configuration configuration = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .useHttps(Constants.Host.HOST_UPLOAD == null) // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时
                .zone(Constants.Host.HOST_UPLOAD == null ? FixedZone.zone0 : new FixedZone(new String[]{Constants.Host.HOST_UPLOAD})) // 设置区域
                .build();
        uploadManager = new UploadManager(configuration);
    }

    public static UploadManager getUploadManager() {
        if (uploadManager == null) {
            // The manager is built on first use; calling init directly replaces the current
            // instance.
            init();
        }
        return uploadManager;
    }
}
