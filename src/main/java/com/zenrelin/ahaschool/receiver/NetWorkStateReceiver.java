/*
 * Turns each broadcast it receives into a NetWorkStateEvent on the default EventBus; the event
 * carries no state, so subscribers learn only that something changed.
 */
package com.zenrelin.ahaschool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.eventbus.NetWorkStateEvent;
import com.zenrelin.ahaschool.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Analytics hook notified of the broadcast before it is handled.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        LogUtil.log("网络状态发生变化");
        EventBus.getDefault().post(new NetWorkStateEvent());
    }
}
