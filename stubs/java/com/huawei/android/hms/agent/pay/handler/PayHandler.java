// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {

    // retCode is 0 when paid; the signed result is null otherwise
    void onResult(int retCode, PayResultInfo payInfo);
}
