package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.util.LogUtil;

import java.io.InputStream;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The network checks of the diagnosis page that need a request. Each call blocks until its answer
 * is in and returns it, so the page runs them on its worker thread. Only the app's own host and the
 * video URL the page was given are contacted.
 */
public class NetDiagnosisPresenter extends RxPresenter<BaseView> {

    /**
     * A master playlist points at another playlist; this many levels are followed to reach a
     * segment.
     */
    private static final int MAX_PLAYLIST_DEPTH = 3;

    @Inject
    public NetDiagnosisPresenter() {
    }

    /**
     * Downloads the speed test file from the app's host in full, so the bandwidth sampler the page
     * runs around this call has traffic to measure.
     */
    public void testingNetSpeed() {
        try {
            retrofit2.Response<ResponseBody> response = Api.getService().getSpeedTestFile().clone().execute();
            ResponseBody body = response.body();
            if (body == null) {
                return;
            }
            try (InputStream inputStream = body.byteStream()) {
                byte[] buffer = new byte[8192];
                while (inputStream.read(buffer) != -1) {
                    // the bytes only need to pass through
                }
            }
        } catch (Exception e) {
            LogUtil.logError("testingNetSpeed", e);
        }
    }

    /**
     * The response headers of the video's first TS segment, one "Name: value" per line. An HLS
     * playlist is followed to its first segment; any other URL is answered with its own headers.
     * Empty for an empty URL, "fail: reason" when a request fails.
     */
    public String parseTSHeaders(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        HttpUrl url = HttpUrl.parse(videoUrl);
        if (url == null) {
            return "fail: invalid url " + videoUrl;
        }
        OkHttpClient client = new OkHttpClient();
        try {
            for (int depth = 0; depth <= MAX_PLAYLIST_DEPTH; depth++) {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        return "fail: " + response.code() + " " + response.message();
                    }
                    if (!isPlaylist(url, response)) {
                        return response.headers().toString().trim();
                    }
                    HttpUrl next = firstEntry(url, response.body() == null ? "" : response.body().string());
                    if (next == null) {
                        return "fail: empty playlist";
                    }
                    url = next;
                }
            }
            return "fail: playlist nested too deep";
        } catch (Exception e) {
            LogUtil.logError("parseTSHeaders", e);
            return "fail: " + e.getMessage();
        }
    }

    /**
     * The user's address as the app's server sees it. "fail: reason" when it cannot be had.
     */
    public String getUserIP() {
        try {
            retrofit2.Response<BusinessResponse<String>> response = Api.getService().getClientIp().clone().execute();
            BusinessResponse<String> body = response.body();
            if (!response.isSuccessful() || body == null) {
                return "fail: " + response.code() + " " + response.message();
            }
            if (body.code != 0) {
                return "fail: " + body.message;
            }
            return body.data == null ? "" : body.data;
        } catch (Exception e) {
            LogUtil.logError("getUserIP", e);
            return "fail: " + e.getMessage();
        }
    }

    private boolean isPlaylist(HttpUrl url, Response response) {
        String contentType = response.header("Content-Type", "");
        return url.encodedPath().endsWith(".m3u8") || contentType.toLowerCase().contains("mpegurl");
    }

    /**
     * The first media line of a playlist (the first line that is neither empty nor a # tag),
     * resolved against the playlist's URL.
     */
    private HttpUrl firstEntry(HttpUrl playlistUrl, String playlist) {
        for (String line : playlist.split("\n")) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                return playlistUrl.resolve(line);
            }
        }
        return null;
    }
}
