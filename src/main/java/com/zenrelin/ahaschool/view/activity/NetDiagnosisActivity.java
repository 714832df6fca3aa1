/*
 * Runs a chain of network checks on a background thread and shows each result in its own TextView
 * as soon as it is ready. The worker samples bandwidth around the presenter's speed test. It then
 * reads local DNS, resolves two hosts through HTTP DNS, pings both hosts, and fetches TS headers
 * for videoUrl and the user's IP. Each value is posted to MyHandler with the target TextView's id
 * as the message code. On the main thread the handler writes the value and puts the loading text
 * into the next field, so the fields fill top to bottom. When a room bean is present, every result
 * is also sent as one analytics event.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.CourseRoomBean;
import com.zenrelin.ahaschool.framework.AhaschoolThread;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.NetDiagnosisPresenter;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.util.HttpDNSUtil;
import com.zenrelin.ahaschool.util.PingUtil;

import java.lang.ref.WeakReference;

public class NetDiagnosisActivity extends BaseMvpActivity<NetDiagnosisPresenter> {
    /**
     * Keys used to write the room bean and video URL into the saved-state Bundle and read them
     * back.
     */
    public static final String ARG_ROOM_BEAN = "argRoomBean";
    public static final String ARG_VIDEO_URL = "argVideoUrl";

    /**
     * Stays null unless restored from saved state, and then no analytics event is sent.
     */
    private CourseRoomBean courseRoomBean;
    private String videoUrl;

    private TextView tvNetSpeed;
    private TextView tvLocalDNS;
    private TextView tvHttpDNSVideo;
    private TextView tvHttpDNSAPI;
    private TextView tvPingVideoResult;
    private TextView tvPingVideoIP;
    private TextView tvPingVideoTime;
    private TextView tvPingAPIResult;
    private TextView tvPingAPIIP;
    private TextView tvPingAPITime;
    private TextView tvTSHeaders;
    private TextView tvUserIP;

    /**
     * Built during construction on the main thread, so messages from the worker are handled on the
     * main looper.
     */
    private MyHandler handler = new MyHandler(this);

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_net_diagnosis;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        // With no saved state, both fields stay null.
        if (savedInstanceState != null) {
            courseRoomBean = (CourseRoomBean) savedInstanceState.getSerializable(ARG_ROOM_BEAN);
            videoUrl = savedInstanceState.getString(ARG_VIDEO_URL);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        if (outState != null) {
            outState.putSerializable(ARG_ROOM_BEAN, courseRoomBean);
            outState.putString(ARG_VIDEO_URL, videoUrl);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvNetSpeed = findViewById(R.id.tv_net_diagnosis_net_speed);
        tvLocalDNS = findViewById(R.id.tv_net_diagnosis_local_dns);
        tvHttpDNSVideo = findViewById(R.id.tv_net_diagnosis_http_dns_video);
        tvHttpDNSAPI = findViewById(R.id.tv_net_diagnosis_http_dns_api);
        tvPingVideoResult = findViewById(R.id.tv_net_diagnosis_ping_video_result);
        tvPingVideoIP = findViewById(R.id.tv_net_diagnosis_ping_video_ip);
        tvPingVideoTime = findViewById(R.id.tv_net_diagnosis_ping_video_time);
        tvPingAPIResult = findViewById(R.id.tv_net_diagnosis_ping_api_result);
        tvPingAPIIP = findViewById(R.id.tv_net_diagnosis_ping_api_ip);
        tvPingAPITime = findViewById(R.id.tv_net_diagnosis_ping_api_time);
        tvTSHeaders = findViewById(R.id.tv_net_diagnosis_ts_headers);
        tvUserIP = findViewById(R.id.tv_net_diagnosis_user_ip);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the first field shows loading text up front. Each later field gets it from the
        // handler when the field before it is filled.
        tvNetSpeed.setText(R.string.net_diagnosis_loading_text);
        startDiagnosis();
    }

    private void startDiagnosis() {
        AhaschoolThread netDiagnosisThread = new AhaschoolThread(() -> {
            MyHandler handler = this.handler;
            DeviceBandwidthSampler.getInstance().startSampling();
            // The sampler runs about one second before and one second after the speed test. Any
            // exception, including interruption, is swallowed, so sampling still stops and the
            // later checks still run.
            try {
                Thread.sleep(1000);
                presenter.testingNetSpeed();
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            DeviceBandwidthSampler.getInstance().stopSampling();
            double netSpeed = ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
            // The kbit/s value is printed as a double with a unit suffix. For example, 512.0
            // becomes "512.0kb/s".
            String netSpeedResult = netSpeed + "kb/s";
            // The message code is the target view's id, and the handler matches codes against view
            // ids. All twelve views therefore need distinct ids.
            handler.sendMessage(handler.obtainMessage(tvNetSpeed.getId(), netSpeedResult));

            String localDNS = HttpDNSUtil.getLocalDNS();
            handler.sendMessage(handler.obtainMessage(tvLocalDNS.getId(), localDNS));

            String httpDNSVideo = HttpDNSUtil.getIPByHost(getApplicationContext(), "video.service.example");
            handler.sendMessage(handler.obtainMessage(tvHttpDNSVideo.getId(), httpDNSVideo));

            String httpDNSAPI = HttpDNSUtil.getIPByHost(getApplicationContext(), "mobileapi.service.example");
            handler.sendMessage(handler.obtainMessage(tvHttpDNSAPI.getId(), httpDNSAPI));

            // Indexes 0, 1 and 2 of the returned array fill the result, IP and time fields, in
            // that order.
            String[] pingVideoResult = PingUtil.getPingResultForEvent("video.service.example");
            handler.sendMessage(handler.obtainMessage(tvPingVideoResult.getId(), pingVideoResult[0]));
            handler.sendMessage(handler.obtainMessage(tvPingVideoIP.getId(), pingVideoResult[1]));
            handler.sendMessage(handler.obtainMessage(tvPingVideoTime.getId(), pingVideoResult[2]));

            String[] pingAPIResult = PingUtil.getPingResultForEvent("mobileapi.service.example");
            handler.sendMessage(handler.obtainMessage(tvPingAPIResult.getId(), pingAPIResult[0]));
            handler.sendMessage(handler.obtainMessage(tvPingAPIIP.getId(), pingAPIResult[1]));
            handler.sendMessage(handler.obtainMessage(tvPingAPITime.getId(), pingAPIResult[2]));

            // videoUrl is null when nothing was restored.
            String tsHeaders = presenter.parseTSHeaders(videoUrl);
            handler.sendMessage(handler.obtainMessage(tvTSHeaders.getId(), tsHeaders));

            String userIP = presenter.getUserIP();
            handler.sendMessage(handler.obtainMessage(tvUserIP.getId(), userIP));

            if (courseRoomBean != null) {
                // Note the argument order: the API ping results come before the video ping
                // results.
                EventAnalyticsUtil.onEventNetDiagnosis(App.getInstance().getApplicationContext(), courseRoomBean, videoUrl, netSpeed, localDNS, httpDNSVideo, httpDNSAPI, pingAPIResult[0], pingAPIResult[1], pingAPIResult[2], pingVideoResult[0], pingVideoResult[1], pingVideoResult[2], tsHeaders, userIP);
            }
        });
        netDiagnosisThread.start();
    }

    /**
     * Static nested class with only a weak reference, so pending messages do not keep the activity
     * alive.
     */
    static class MyHandler extends Handler {
        WeakReference<NetDiagnosisActivity> activityWeakReference;

        MyHandler(NetDiagnosisActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has been collected are dropped.
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                return;
            }
            NetDiagnosisActivity activity = activityWeakReference.get();
            String content = (String) msg.obj;
            // Messages come from one thread in send order, so each branch can safely mark the next
            // field as loading. The chain ends with the user IP field.
            if (msg.what == activity.tvNetSpeed.getId()) {
                activity.tvNetSpeed.setText(content);
                activity.tvLocalDNS.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvLocalDNS.getId()) {
                activity.tvLocalDNS.setText(content);
                activity.tvHttpDNSVideo.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvHttpDNSVideo.getId()) {
                activity.tvHttpDNSVideo.setText(content);
                activity.tvHttpDNSAPI.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvHttpDNSAPI.getId()) {
                activity.tvHttpDNSAPI.setText(content);
                activity.tvPingVideoResult.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingVideoResult.getId()) {
                activity.tvPingVideoResult.setText(content);
                activity.tvPingVideoIP.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingVideoIP.getId()) {
                activity.tvPingVideoIP.setText(content);
                activity.tvPingVideoTime.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingVideoTime.getId()) {
                activity.tvPingVideoTime.setText(content);
                activity.tvPingAPIResult.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingAPIResult.getId()) {
                activity.tvPingAPIResult.setText(content);
                activity.tvPingAPIIP.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingAPIIP.getId()) {
                activity.tvPingAPIIP.setText(content);
                activity.tvPingAPITime.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvPingAPITime.getId()) {
                activity.tvPingAPITime.setText(content);
                activity.tvTSHeaders.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvTSHeaders.getId()) {
                activity.tvTSHeaders.setText(content);
                activity.tvUserIP.setText(R.string.net_diagnosis_loading_text);
            } else if (msg.what == activity.tvUserIP.getId()) {
                activity.tvUserIP.setText(content);
                // The user IP is the last value sent, so this toast marks the whole diagnosis as
                // finished.
                CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.net_diagnosis_success_text);
            }
        }
    }
}
