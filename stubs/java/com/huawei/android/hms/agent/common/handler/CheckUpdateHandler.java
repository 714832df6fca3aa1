// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {

    // rst is 0 when the check ran
    void onResult(int rst);
}
