package com.zenrelin.ahaschool.util;

import android.app.Activity;

/**
 * Payment through vivo's SDK, used by the vivo channel build.
 *
 * vivo's payment SDK is not part of this build, so no payment can be made: doPay answers at once
 * that the payment was cancelled (not paid), the same answer the SDK gives when the user backs
 * out of its pay page. Callers then treat the order as unpaid.
 */
public class VivoSdkUtil {

    /**
     * The SDK's result: the order info it was given, whether the payment succeeded, and a
     * message (the failure reason).
     */
    public interface PayCallback {
        void onPayResult(String orderInfo, boolean isSuccess, String message);
    }

    private static final String MESSAGE_CANCEL = "cancel";

    public static void doPay(Activity activity, String orderInfo, PayCallback callback) {
        LogUtil.log("vivo pay is not available, reported as cancelled");
        if (callback != null) {
            callback.onPayResult(orderInfo, false, MESSAGE_CANCEL);
        }
    }
}
