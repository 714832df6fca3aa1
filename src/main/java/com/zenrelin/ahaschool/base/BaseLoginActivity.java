/*
 * Base for login-flow screens that, when the guide screen it launched returns, passes that result
 * on to its own caller and closes.
 */
package com.zenrelin.ahaschool.base;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * 登陆相关的activity的基类
 */
public abstract class BaseLoginActivity<T extends BasePresenter> extends BaseMvpActivity<T> {
    protected final int REQUEST_FIRST_GUIDE = 8;//引导页
    protected final int RESULT_FINISHED = 10;//登陆完成返回值
    protected final int RESULT_UNFINISHED = -10;//未完成登陆返回值

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the finished, OK and unfinished codes close this screen; a cancel or any other code
        // leaves it open.
        if (requestCode == REQUEST_FIRST_GUIDE && (resultCode == RESULT_FINISHED || resultCode == RESULT_OK || resultCode == RESULT_UNFINISHED)) {
            setResult(resultCode);
            finish();
        }
    }
}
