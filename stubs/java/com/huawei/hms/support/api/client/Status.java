// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves:
// the status of an HMS request.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class Status {

    private final int statusCode;
    // the SDK screen that lets the user finish the request, if any
    private final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    // 0 when the request was accepted
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Opens the resolution screen; its outcome comes back to the activity's onActivityResult with
     * requestCode. Nothing opens when the status has no resolution.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution != null) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
