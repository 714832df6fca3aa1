// Stand-in for Huawei's HMS agent (com.huawei.android.hms.agent), which no registry serves.
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {

    // retCode is 0 when signed in; the account is null otherwise
    void onResult(int retCode, SignInHuaweiId signInHuaweiId);
}
