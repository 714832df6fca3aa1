/*
 * Lists the TV cast devices known to TvPlayManager and lets the user pick one. Picking a device
 * stores it as the current selection, posts TvPlaySelectDeviceEvent and closes the page. The page
 * registers with EventBus in initView and unregisters in onDestroy. Device-change events refresh
 * the list copy, and network events and a granted location permission re-run setNetworkStatus. On
 * Wi-Fi that shows the list and runs a 10-second search countdown, and when it ends a search menu
 * item appears that restarts it. The page also hosts a help web fragment and a link to the
 * feedback page, passing videoUrl and roomNo.
 */
package com.zenrelin.ahaschool.view.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.eventbus.NetWorkStateEvent;
import com.zenrelin.ahaschool.eventbus.TvPlayDeviceChangedEvent;
import com.zenrelin.ahaschool.eventbus.TvPlaySelectDeviceEvent;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemTouchListener;
import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.util.CommonPageExchange;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.util.EventBusUtil;
import com.zenrelin.ahaschool.util.NetworkUtil;
import com.zenrelin.ahaschool.util.PermissionUtil;
import com.zenrelin.ahaschool.util.TvPlayManager;
import com.zenrelin.ahaschool.view.adapter.TvDeviceListRecyclerViewAdapter;
import com.zenrelin.ahaschool.view.fragment.CourseDetailWebFragment;
import com.zenrelin.ahaschool.view.widget.AhaschoolToolBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TvPlayDeviceListActivity extends BaseActivity {

    public static final String ARG_VIDEO_URL = "argVideoUrl";
    public static final String ARG_ROOM_NO = "argRoomNo";
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSIONS = 0x42;

    private String videoUrl; //点播视频url
    private String roomNo; //直播间编号
    /**
     * At most one timer is live, because startCountDown cancels the previous one before creating a
     * new one.
     */
    private CountDownTimer countDownTimer;
    private MenuItem searchMenu;
    private TextView tvNetworkStatus;
    private RecyclerView recyclerView;
    private LinearLayout llProgressContainer;
    private TvDeviceListRecyclerViewAdapter adapter;
    /**
     * A copy of TvPlayManager's devices; tap positions index into this copy, so it is refreshed as
     * a whole on change events.
     */
    private ArrayList<ClingDevice> listDataSet;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tv_play_device_list;
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        // Both values come only from this bundle; with no bundle they stay null and are passed on
        // as null to the feedback page.
        if(savedInstanceState != null){
            videoUrl = savedInstanceState.getString(ARG_VIDEO_URL);
            roomNo = savedInstanceState.getString(ARG_ROOM_NO);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if(outState != null){
            outState.putString(ARG_VIDEO_URL, videoUrl);
            outState.putString(ARG_ROOM_NO, roomNo);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        EventBusUtil.register(this);
        AhaschoolToolBar toolBar = getToolBar();
        toolBar.inflateMenu(R.menu.tool_bar_device_search_menu);
        searchMenu = toolBar.getMenu().findItem(R.id.tool_bar_menu_device_search);
        toolBar.setOnMenuItemClickListener(item -> {
            startCountDown();
            // Returning false reports the menu click as not consumed.
            return false;
        });
        tvNetworkStatus = findViewById(R.id.tv_tv_play_device_list_wifi_name);
        tvNetworkStatus.setOnClickListener(v -> {
            // Runtime permission requests exist from API 23. The status line is enabled only when
            // location permission is missing, so this is the tap that asks for it.
            if (Build.VERSION.SDK_INT >= 23) {
                PermissionUtil.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION_PERMISSIONS);
            }
        });
        llProgressContainer = findViewById(R.id.ll_tv_play_device_list_progress_container);
        // 搜索设备
        recyclerView = findViewById(R.id.recycler_view);
        // The list starts with the devices already known, before any change event arrives.
        listDataSet = new ArrayList<>(TvPlayManager.getInstance().getDevices());
        this.adapter = new TvDeviceListRecyclerViewAdapter(listDataSet);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnRecyclerViewItemTouchListener(new AhaschoolHost(this), recyclerView, (view1, position) -> {
            TvPlayManager.getInstance().setCurrentSelectedDevice(listDataSet.get(position));
            EventBus.getDefault().post(new TvPlaySelectDeviceEvent());
            // The page closes right after announcing the selection.
            finish();
        }));
        findViewById(R.id.tv_tv_play_device_list_feedback).setOnClickListener(v -> CommonPageExchange.goTvPlayFeedbackPage(new AhaschoolHost(this), videoUrl, roomNo));
        // The help page URL comes from the config manager.
        FragmentController.addFragment(getSupportFragmentManager(), CourseDetailWebFragment.getInstance(ConfigInfoManager.getInstance().getTvPlayHelpUrl()), R.id.fl_tv_play_device_list_help_container);
        // This needs searchMenu, recyclerView and llProgressContainer, so it must run after they
        // are assigned above.
        setNetworkStatus();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first keeps onFinish from touching the views after the page is
        // destroyed.
        releaseCountDown();
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    protected String getPageVariable() {
        return "上课-选择投屏设备";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTvDeviceChanged(TvPlayDeviceChangedEvent event){
        // Skips events that arrive before initView has built the adapter and list.
        if(adapter != null){
            listDataSet.clear();
            listDataSet.addAll(TvPlayManager.getInstance().getDevices());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkState(NetWorkStateEvent event){
        setNetworkStatus();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSIONS:
                // An empty result array leaves this true; setNetworkStatus then checks the
                // permission again itself.
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    setNetworkStatus();
                }
                break;
            default:
                break;
        }
    }

    private void setNetworkStatus(){
        // The status line stays disabled unless the missing-permission branch below enables it as
        // the tap target.
        tvNetworkStatus.setEnabled(false);
        if(NetworkUtil.isWifiConnected(getApplication())){
            startCountDown();
            recyclerView.setVisibility(View.VISIBLE);
            llProgressContainer.setVisibility(View.VISIBLE);
            // The search item stays hidden while the countdown runs; onFinish shows it again.
            searchMenu.setVisible(false);
            if (Build.VERSION.SDK_INT >= 23) {
                if(!PermissionUtil.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)){
                    tvNetworkStatus.setEnabled(true);
                    tvNetworkStatus.setText(getString(R.string.tv_play_device_list_no_permission));
                    // Without permission the Wi-Fi name is not shown, but the list and countdown
                    // have already started.
                    return;
                }
            }
            tvNetworkStatus.setText(getString(R.string.tv_play_device_list_wifi, NetworkUtil.getWifiName(getApplication())));
        }else{
            // Off Wi-Fi the countdown is cancelled so its onFinish cannot bring back the progress
            // bar or the search item.
            releaseCountDown();
            recyclerView.setVisibility(View.GONE);
            llProgressContainer.setVisibility(View.GONE);
            searchMenu.setVisible(false);
            tvNetworkStatus.setText(getString(R.string.tv_play_device_list_no_network));
        }
    }

    private void startCountDown(){
        llProgressContainer.setVisibility(View.VISIBLE);
        searchMenu.setVisible(false);
        releaseCountDown();
        // Runs for 10000 ms with 1000 ms ticks; onTick does nothing, so only the end matters:
        // after 10 s the progress hides and search shows.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                searchMenu.setVisible(true);
                llProgressContainer.setVisibility(View.GONE);
            }
        };
        countDownTimer.start();
    }

    private void releaseCountDown(){
        if(countDownTimer != null){
            countDownTimer.cancel();
            // Nulling the field makes later calls no-ops.
            countDownTimer = null;
        }
    }
}
