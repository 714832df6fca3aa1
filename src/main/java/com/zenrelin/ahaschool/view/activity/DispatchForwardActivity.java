/*
 * Acts as an invisible entry point: every incoming intent, first in onCreate and later in
 * onNewIntent, goes through handleForward, which asks SchemeManager to pull a scheme URI out of it
 * and then finishes the activity. Forwarding goes to LaunchActivity when MetaTableManager has no
 * "version" value or this is the only tracked activity. Otherwise the URI string, or an empty
 * string, goes to SchemeManager.process. onDestroy calls SchemeManager.clearLaunchSchemeUrl.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.framework.ActivityStackManager;
import com.zenrelin.ahaschool.framework.SchemeManager;

public class DispatchForwardActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        // No layout resource is supplied; the window only gets a transparent background in
        // onCreate.
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置背景为透明
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        handleForward(getIntent());
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        handleForward(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SchemeManager.clearLaunchSchemeUrl(getApplicationContext());
    }

    private void handleForward(Intent intent) {
        // The URI is resolved before branching so the launch path can carry it as intent data; it
        // may be null.
        Uri schemeUrlUri = SchemeManager.handleSchemeUrl(getApplicationContext(), intent);
        //未记录版本或当前只有本页面时，先走启动页
        if (TextUtils.isEmpty(MetaTableManager.getValueByKey("version")) || isInSingleTask()) {
            Intent launchIntent = new Intent(this, LaunchActivity.class);
            // A null URI is passed through as null data rather than skipped.
            launchIntent.setData(schemeUrlUri);
            startActivity(launchIntent);
        } else if (schemeUrlUri != null) {
            SchemeManager.process(this, schemeUrlUri.toString());
        } else {
            // With no URI, process still runs, given an empty string.
            SchemeManager.process(this, "");
        }
        // Reached on every branch, so this activity never stays on screen after forwarding.
        finish();
    }

    private boolean isInSingleTask() {
        // A count of exactly 1 means only this activity is on the stack, so there is no running
        // app screen to forward into.
        return ActivityStackManager.getInstance().getNumActivities() == 1;
    }
}
