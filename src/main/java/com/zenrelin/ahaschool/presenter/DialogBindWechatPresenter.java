/*
 * Passes a third-party bind conflict on to the bind dialog's view, with both check keys unchanged,
 * after the WechatBindPresenter handling has run. All other bind behaviour is inherited.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.presenter.contract.WechatBindContract;

import javax.inject.Inject;

/**
 * The WeChat bind of the bind dialog.
 */
public class DialogBindWechatPresenter extends WechatBindPresenter<WechatBindContract.View> {

    @Inject
    public DialogBindWechatPresenter() {
    }

    @Override
    protected void onThirdBindConflict(String checkKey, String userCheckKey) {
        super.onThirdBindConflict(checkKey, userCheckKey);
        if (view != null) {
            view.onThirdBindConflict(checkKey, userCheckKey);
        }
    }
}
