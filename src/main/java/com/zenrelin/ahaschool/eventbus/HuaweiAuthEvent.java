package com.zenrelin.ahaschool.eventbus;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * Result of a Huawei sign-in: resultCode 0 means signed in.
 */
public class HuaweiAuthEvent {
    public int resultCode;
    public SignInHuaweiId signInHuaweiId;

    public HuaweiAuthEvent(int resultCode, SignInHuaweiId signInHuaweiId) {
        this.resultCode = resultCode;
        this.signInHuaweiId = signInHuaweiId;
    }
}
