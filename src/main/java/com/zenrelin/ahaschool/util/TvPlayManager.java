/*
 * Manages casting video to a UPnP renderer on the local network. Building the singleton creates a
 * TvPlayControl and binds ClingUpnpService. When the service connects, it is handed to
 * ClingManager, the registry listener is attached and a search starts; device additions and
 * removals are re-posted as TvPlayDeviceChangedEvent on EventBus. Playback calls go to the
 * TvPlayControl, and the transport-state broadcasts registered by playNew drive its onPlay,
 * onPause and onStop callbacks. release undoes the binding, the receiver and the Cling state, and
 * clears the singleton so the next getInstance starts over.
 */
package com.zenrelin.ahaschool.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.MembershipInfoBean;
import com.zenrelin.ahaschool.eventbus.TvPlayDeviceChangedEvent;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.third.cling.control.TvPlayControl;
import com.zenrelin.ahaschool.third.cling.entity.ClingDevice;
import com.zenrelin.ahaschool.third.cling.entity.ClingDeviceList;
import com.zenrelin.ahaschool.third.cling.entity.IDevice;
import com.zenrelin.ahaschool.third.cling.listener.BrowseRegistryListener;
import com.zenrelin.ahaschool.third.cling.listener.DeviceListChangedListener;
import com.zenrelin.ahaschool.third.cling.service.ClingUpnpService;
import com.zenrelin.ahaschool.third.cling.service.manager.ClingManager;
import com.zenrelin.ahaschool.third.cling.service.manager.DeviceManager;

import java.util.ArrayList;
import java.util.Collection;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

public class TvPlayManager {

    /**
     * Set to null by release, so the next getInstance builds a fresh manager and binds the service
     * again.
     */
    private static TvPlayManager instance;

    private TvPlayControl tvPlayControl;
    private ServiceConnection upnpServiceConnection;
    /**
     * Holds the result of bindService; unbindService only acts while this is true and sets it back
     * to false after a successful unbind.
     */
    private boolean isBindUpnpService;
    /**
     * Non-null while the receiver is registered; registerReceivers and unregisterReceiver check it
     * so the receiver is not registered twice or unregistered twice.
     */
    private BroadcastReceiver transportStateBroadcastReceiver;
    /**
     * One instance is shared: init gives it the device-list callbacks and onServiceConnected adds
     * it to the registry.
     */
    private BrowseRegistryListener browseRegistryListener = new BrowseRegistryListener();
    /**
     * Written by setCurrentSelectedDevice and not read in this class; it is separate from the
     * selection held by ClingManager, which selectDevice updates.
     */
    public ClingDevice currentSelectedDevice;

    /**
     * Creates the singleton lazily, checking again inside the class lock so that concurrent first
     * callers share one instance; creating it also binds the UPnP service.
     */
    public static TvPlayManager getInstance() {
        if (instance == null) {
            synchronized (TvPlayManager.class) {
                if (instance == null) {
                    instance = new TvPlayManager();
                }
            }
        }
        return instance;
    }

    private TvPlayManager() {
        upnpServiceConnection = new ServiceConnection() {
            // getRegistry is read only after setUpnpService, and the search starts only once the
            // listener is attached, so devices found by this search reach the device-list
            // callbacks.
            public void onServiceConnected(ComponentName className, IBinder service) {
                LogUtil.log("TvPlay mUpnpServiceConnection onServiceConnected");
                ClingUpnpService.LocalBinder binder = (ClingUpnpService.LocalBinder) service;
                ClingUpnpService upnpService = binder.getService();
                ClingManager clingManager = ClingManager.getInstance();
                clingManager.setUpnpService(upnpService);
                clingManager.setDeviceManager(new DeviceManager());
                clingManager.getRegistry().addListener(browseRegistryListener);
                searchDevices();
            }

            // Only the service reference in ClingManager is cleared; isBindUpnpService stays true
            // and the registry listener is not removed.
            public void onServiceDisconnected(ComponentName className) {
                LogUtil.log("TvPlay mUpnpServiceConnection onServiceDisconnected");
                ClingManager.getInstance().setUpnpService(null);
            }
        };
        // init runs after upnpServiceConnection is assigned, because bindService passes that
        // connection to the system.
        init();
    }

    public void searchDevices() {
        ClingManager.getInstance().searchDevices();
    }

    /**
     * Never returns null: a missing list becomes a new empty ArrayList, which is not stored back
     * into ClingDeviceList.
     */
    public Collection<ClingDevice> getDevices() {
        Collection<ClingDevice> clingDevices = ClingDeviceList.getInstance().getClingDeviceList();
        return clingDevices == null ? new ArrayList<>() : clingDevices;
    }

    /**
     * Null is ignored. Switching to a different renderer while the current one is playing or
     * paused first stops that playback and flags the controller to start fresh. Example: TV A is
     * playing and TV B is selected, so stop() runs on A, setPlayNew(true) is called, then B is
     * recorded. Picking the same device, or any device while idle, only records the selection.
     */
    public void selectDevice(ClingDevice clingDevice) {
        if (clingDevice == null) {
            return;
        }
        // getSelectDevice returns null when nothing is chosen, so a first selection counts as
        // different, but the stop still needs active playback or pause.
        boolean deviceChanged = !clingDevice.getDevice().equals(getSelectDevice()) && (isInTvPlay() || isInTvPause());
        if (deviceChanged) {
            stop();
            if (tvPlayControl != null) {
                tvPlayControl.setPlayNew(true);
            }
        }
        ClingManager.getInstance().setSelectedDevice(clingDevice);
    }

    public boolean isSelectDevice() {
        return ClingManager.getInstance() != null && ClingManager.getInstance().getSelectedDevice() != null;
    }

    public Device getSelectDevice() {
        if (isSelectDevice()) {
            return ClingManager.getInstance().getSelectedDevice().getDevice();
        }
        return null;
    }

    /**
     * Returns the friendly name from the device details, or null when no device is selected.
     */
    public String getSelectDeviceName() {
        Device device = getSelectDevice();
        String deviceName = null;
        if (device != null) {
            deviceName = device.getDetails().getFriendlyName();
        }
        return deviceName;
    }

    /**
     * With no selected device, only a toast is shown. The receiver is registered before playback
     * starts so the renderer's first state broadcasts are caught; startPosition is passed through
     * to TvPlayControl.
     */
    public void playNew(String videoUrl, String videoTitle, String recordId, MembershipInfoBean membershipInfoBean, long startPosition) {
        if (!isSelectDevice()) {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), "请选择投屏设备");
            return;
        }
        if (tvPlayControl != null) {
            registerReceivers();
            tvPlayControl.startPlayInTV(videoUrl, videoTitle, recordId, membershipInfoBean, startPosition);
        }
    }

    public void playContinue() {
        if (tvPlayControl != null) {
            tvPlayControl.playContinue();
        }
    }

    public void changeVideoClarity(String url) {
        if (tvPlayControl != null) {
            tvPlayControl.changeVideoClarity(url);
        }
    }

    public void stop() {
        if (tvPlayControl != null) {
            tvPlayControl.stopPlayInTV();
        }
    }

    public void pause() {
        if (tvPlayControl != null) {
            tvPlayControl.pausePlayInTV();
        }
    }

    public void seek(int progress) {
        if (tvPlayControl != null) {
            tvPlayControl.seek(progress);
        }
    }

    public void setVolume(int volume) {
        if (tvPlayControl != null) {
            tvPlayControl.setVolume(volume);
        }
    }

    public void addTVControllerListener(TvPlayControl.OnVideoTvControllerListener listener) {
        if (tvPlayControl != null) {
            tvPlayControl.setOnVideoTVControllerListener(listener);
        }
    }

    /**
     * True only when TvPlayControl reports url as its video and the TV is playing or paused, which
     * lets a screen tell whether its own video is the one being cast.
     */
    public boolean isInTv(String url) {
        return tvPlayControl != null && tvPlayControl.isSimpleVideo(url) && (isInTvPlay() || isInTvPause());
    }

    public boolean isInTvPlay() {
        return tvPlayControl != null && tvPlayControl.isPlaying();
    }

    public boolean isInTvPause() {
        return tvPlayControl != null && tvPlayControl.isPause();
    }

    /**
     * This getter and the two below it return 0 when there is no controller.
     */
    public long getTvPlayPosition() {
        return tvPlayControl != null ? tvPlayControl.getCurrentTVDuration() : 0;
    }

    public long getValidPlayedDuration() {
        return tvPlayControl != null ? tvPlayControl.getValidPlayedDuration() : 0;
    }

    public long getTvPlayDuration() {
        return tvPlayControl != null ? tvPlayControl.getVideoDuration() : 0;
    }

    /**
     * The TV's volume (0-100) as it last reported it, or -1.
     */
    public int getVolume() {
        return ClingManager.getInstance().getVolume();
    }

    /**
     * A repeated call returns at once, because the field is set to null after unregistering.
     */
    public void unregisterReceiver() {
        if (transportStateBroadcastReceiver == null) {
            return;
        }
        App.getInstance().unregisterReceiver(transportStateBroadcastReceiver);
        transportStateBroadcastReceiver = null;
    }

    public void setCurrentSelectedDevice(ClingDevice device) {
        currentSelectedDevice = device;
    }

    /**
     * Steps run in order: clear the controller listener, unbind, unregister the receiver, destroy
     * the ClingManager state and the device list, then drop the singleton. References to this
     * object held elsewhere still point at the old TvPlayControl.
     */
    public void release() {
        addTVControllerListener(null);
        unbindService();
        unregisterReceiver();
        ClingManager.getInstance().destroy();
        if (ClingDeviceList.getInstance() != null) {
            ClingDeviceList.getInstance().destroy();
        }
        instance = null;
    }

    /**
     * The device callbacks only log and post an event with no payload; subscribers call getDevices
     * to read the current list.
     */
    private void init() {
        tvPlayControl = new TvPlayControl();
        bindService();
        browseRegistryListener.setOnDeviceListChangedListener(new DeviceListChangedListener() {
            @Override
            public void onDeviceAdded(IDevice device) {
                // The cast assumes the registry listener reports ClingDevice instances.
                LogUtil.log("TvPlay onDeviceAdded:" + ((ClingDevice) device).getDevice().getDetails().getFriendlyName());
                EventBus.getDefault().post(new TvPlayDeviceChangedEvent());
            }

            @Override
            public void onDeviceRemoved(IDevice device) {
                LogUtil.log("TvPlay onDeviceRemoved:" + ((ClingDevice) device).getDevice().getDetails().getFriendlyName());
                EventBus.getDefault().post(new TvPlayDeviceChangedEvent());
            }
        });
    }

    /**
     * Registers on the application context at most once until unregisterReceiver runs, either from
     * a stop broadcast or from release.
     */
    private void registerReceivers() {
        if (transportStateBroadcastReceiver == null) {
            transportStateBroadcastReceiver = new TransportStateBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.zane.androidupnpdemo.action.playing");
            intentFilter.addAction("com.zane.androidupnpdemo.action.paused_playback");
            intentFilter.addAction("com.zane.androidupnpdemo.action.stopped");
            intentFilter.addAction("com.zane.androidupnpdemo.action.transitioning");
            App.getInstance().registerReceiver(transportStateBroadcastReceiver, intentFilter);
        }
    }

    private void bindService() {
        // BIND_AUTO_CREATE starts the service if needed; onServiceConnected arrives later and on
        // its own schedule.
        isBindUpnpService = App.getInstance().bindService(new Intent(App.getInstance().getApplicationContext(), ClingUpnpService.class), upnpServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void unbindService() {
        // An IllegalArgumentException thrown while unbinding is logged, and the flag then stays
        // true.
        if (isBindUpnpService) {
            try {
                App.getInstance().unbindService(upnpServiceConnection);
                isBindUpnpService = false;
            } catch (IllegalArgumentException exp) {
                LogUtil.logError("投屏unbindService", exp);
            }
        }
    }

    /**
     * An inner class, so it can reach the enclosing manager's tvPlayControl and
     * unregisterReceiver.
     */
    private class TransportStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The analytics hook runs first on every broadcast.
            VdsAgent.onBroadcastReceiver(this, context, intent);
            // Every broadcast is ignored while ClingManager has no selected device.
            if (ClingManager.getInstance().getSelectedDevice() == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.zane.androidupnpdemo.action.playing".equals(action)) {
                LogUtil.log("TvPlay BroadcastReceiver:ACTION_PLAYING");
                if (tvPlayControl != null) {
                    tvPlayControl.onPlay();
                }
            } else if ("com.zane.androidupnpdemo.action.paused_playback".equals(action)) {
                LogUtil.log("TvPlay BroadcastReceiver:ACTION_PAUSED_PLAYBACK");
                if (tvPlayControl != null) {
                    tvPlayControl.onPause();
                }
            } else if ("com.zane.androidupnpdemo.action.stopped".equals(action)) {
                LogUtil.log("TvPlay BroadcastReceiver:ACTION_STOPPED");
                // When the controller state is not 3, a stop broadcast unregisters the receiver
                // and then notifies the controller. When the state is 3, the broadcast is ignored
                // and the receiver stays registered.
                if (tvPlayControl != null && tvPlayControl.getCurrentState() != 3) {
                    unregisterReceiver();
                    tvPlayControl.onStop();
                }
            } else if ("com.zane.androidupnpdemo.action.transitioning".equals(action)) {
                LogUtil.log("TvPlay BroadcastReceiver:ACTION_TRANSITIONING");
            } else if ("com.zane.androidupnpdemo.action.position_callback".equals(action)) {
                LogUtil.log("TvPlay BroadcastReceiver:ACTION_POSITION_CALLBACK:" + intent.getIntExtra("com.zane.androidupnpdemo.action.extra_position", 0));
            }
        }
    }
}
