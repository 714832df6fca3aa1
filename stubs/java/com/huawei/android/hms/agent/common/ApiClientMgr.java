// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
package com.huawei.android.hms.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

public enum ApiClientMgr {
    INST;

    /**
     * The connected client, or null when none is connected: HMS Core is not on this machine, so
     * HMSAgent.connect never connects one.
     */
    public HuaweiApiClient getApiClient() {
        return null;
    }
}
