package com.zenrelin.ahaschool.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.GetUploadTokenBean;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.listener.OnUploadPictureListener;
import com.zenrelin.ahaschool.net.Api;

import java.io.File;

/**
 * Loads pictures with Picasso and uploads them to Qiniu.
 *
 * The picture type ("1" to "5") names the share of the screen width a picture is shown at: type n
 * is fetched scaled to screen width / n through Qiniu's imageView2 parameter, e.g. "1" for full
 * width banners, "3" for course covers, "5" for avatars.
 */
public class PictureUtil {

    private static final int DEFAULT_PLACEHOLDER = R.drawable.common_default_picture_icon;

    public static void loadNetPictureToImageView(ImageView imageView, String url) {
        // The original picture, without scaling.
        load(imageView, url, DEFAULT_PLACEHOLDER, null);
    }

    public static void loadNetPictureToImageView(ImageView imageView, String url, String type) {
        loadNetPictureToImageView(imageView, url, type, DEFAULT_PLACEHOLDER, null);
    }

    /**
     * A null placeholder shows nothing while loading or after a failure.
     */
    public static void loadNetPictureToImageView(ImageView imageView, String url, String type, Integer placeholderResId) {
        loadNetPictureToImageView(imageView, url, type, placeholderResId, null);
    }

    public static void loadNetPictureToImageView(ImageView imageView, String url, String type, Integer placeholderResId, Transformation transformation) {
        String resizeUrl = TextUtils.isEmpty(url) ? url : formatQiniuPath(url, progressResizeValue(type));
        load(imageView, resizeUrl, placeholderResId, transformation);
    }

    /**
     * Loads a picture from a local file path (with or without "file://").
     */
    public static void loadLocalPictureToImageView(ImageView imageView, String filePath, int placeholderResId, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        RequestCreator requestCreator;
        if (TextUtils.isEmpty(filePath)) {
            requestCreator = Picasso.get().load((String) null);
        } else if (filePath.startsWith("file://")) {
            requestCreator = Picasso.get().load(filePath);
        } else {
            requestCreator = Picasso.get().load(new File(filePath));
        }
        apply(requestCreator, placeholderResId, transformation).into(imageView);
    }

    private static void load(ImageView imageView, String url, Integer placeholderResId, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        // Picasso rejects "", while null shows the placeholder.
        RequestCreator requestCreator = Picasso.get().load(TextUtils.isEmpty(url) ? null : url);
        apply(requestCreator, placeholderResId, transformation).into(imageView);
    }

    private static RequestCreator apply(RequestCreator requestCreator, Integer placeholderResId, Transformation transformation) {
        if (placeholderResId != null && placeholderResId != 0) {
            requestCreator.placeholder(placeholderResId).error(placeholderResId);
        }
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        return requestCreator;
    }

    /**
     * The Qiniu processing value for a picture type: type n gives "imageView2/2/w/" and screen
     * width / n. An empty or unknown type gives "" (no scaling).
     */
    public static String progressResizeValue(String type) {
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        int share;
        try {
            share = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        if (share < 1 || share > 5) {
            return "";
        }
        int width = App.getInstance().getResources().getDisplayMetrics().widthPixels / share;
        if (width <= 0) {
            return "";
        }
        return "imageView2/2/w/" + width;
    }

    /**
     * Adds the processing value as the query of a picture URL: ("https://p.example/a.jpg",
     * "imageView2/2/w/360") gives "https://p.example/a.jpg?imageView2/2/w/360". A URL that is
     * not http(s) or already has a query, and an empty value, leave the URL unchanged.
     */
    public static String formatQiniuPath(String url, String resizeValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(resizeValue)) {
            return url;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://")) || url.contains("?")) {
            return url;
        }
        return url + "?" + resizeValue;
    }

    /**
     * Asks the server for an upload token for the picture type, then uploads the file to Qiniu
     * under fileName. Success reports the picture's URL (the token's domain joined with the key);
     * a token or upload failure reports uploadPictureFail.
     */
    public static void uploadPicture(String type, String fileName, String filePath, OnUploadPictureListener listener) {
        Api.getService().getUploadToken(type).clone().enqueue(new BusinessCallback<BusinessResponse<GetUploadTokenBean>>() {
            @Override
            public void onBusinessOk(BusinessResponse<GetUploadTokenBean> response) {
                super.onBusinessOk(response);
                GetUploadTokenBean tokenBean = response.data;
                if (tokenBean == null || TextUtils.isEmpty(tokenBean.token)) {
                    if (listener != null) {
                        listener.uploadPictureFail();
                    }
                    return;
                }
                QiniuUploadUtil.getUploadManager().put(filePath, fileName, tokenBean.token, (key, info, res) -> {
                    LogUtil.logNet("qiniu upload " + key + ": " + info);
                    if (listener == null) {
                        return;
                    }
                    if (info != null && info.isOK()) {
                        listener.uploadPictureSuccess(joinUrl(tokenBean.domain, key));
                    } else {
                        listener.uploadPictureFail();
                    }
                }, null);
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (listener != null) {
                    listener.uploadPictureFail();
                }
            }
        });
    }

    private static String joinUrl(String domain, String key) {
        if (TextUtils.isEmpty(domain)) {
            return key;
        }
        return domain.endsWith("/") ? domain + key : domain + "/" + key;
    }
}
