// Stand-in for Huawei Mobile Services (com.huawei.hms), which no registry serves.
// HMS Core is not on this machine: a withholding plan reports that the user cancelled, so nothing
// is set up or paid.
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;

public class HuaweiPay {

    // result code of this stand-in; 0 would mean accepted
    private static final int RESULT_USER_CANCELED = -2;

    public static class HuaweiPayApi {

        public static PendingResult<PayResult> addWithholdingPlan(HuaweiApiClient client, WithholdRequest request) {
            return new PendingResult<>(new PayResult(new Status(RESULT_USER_CANCELED, null)));
        }

        /**
         * Reads the payment outcome that the SDK screen returned in its result intent; null when
         * the intent carries none.
         */
        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            if (data == null || !data.hasExtra("returnCode")) {
                return null;
            }
            return new PayResultInfo(
                    data.getIntExtra("returnCode", RESULT_USER_CANCELED),
                    data.getStringExtra("orderID"),
                    data.getStringExtra("amount"),
                    data.getStringExtra("requestId"),
                    data.getStringExtra("time"),
                    data.getStringExtra("sign"));
        }
    }
}
