package com.zenrelin.ahaschool.presenter.contract;

public interface LoginGuideContract {

    interface View extends WechatAuthContract.View {
    }

    interface Presenter extends WechatAuthContract.Presenter<View> {
    }
}
