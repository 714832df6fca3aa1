// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
// HMS Core is not on this machine: connecting and update checks report that, sign-in reports
// that the user backed out, and payment reports that the user cancelled (nothing is paid).
// Results arrive on the main thread, after the call returns, as the SDK's callbacks do.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;

public final class HMSAgent {

    // Result codes of this stand-in; 0 would mean success.
    private static final int RESULT_HMS_UNAVAILABLE = -1;
    private static final int RESULT_USER_CANCELED = -2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            mainHandler.post(() -> handler.onConnect(RESULT_HMS_UNAVAILABLE));
        }
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        if (handler != null) {
            mainHandler.post(() -> handler.onResult(RESULT_HMS_UNAVAILABLE));
        }
    }

    public static final class Hwid {

        public static void signIn(boolean forceLogin, SignInHandler handler) {
            mainHandler.post(() -> handler.onResult(RESULT_USER_CANCELED, null));
        }
    }

    public static final class Pay {

        public static void pay(PayReq payReq, PayHandler handler) {
            mainHandler.post(() -> handler.onResult(RESULT_USER_CANCELED, null));
        }
    }
}
