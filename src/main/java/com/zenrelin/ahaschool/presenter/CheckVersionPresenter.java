/*
 * Base presenter that asks the server whether a newer build exists. It sends "android" and the
 * device identity from DeviceUtil, and passes a successful result to a hook. It sits between
 * GetPersonalInfoPresenter and presenters that need version checks.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CheckVersionBean;
import com.zenrelin.ahaschool.business.response.CheckVersionResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.presenter.CheckVersionBasePresenter;
import com.zenrelin.ahaschool.util.DeviceUtil;

/**
 * 子类需要版本检查结果时，重写 checkVersionSuccessful 方法
 */
public class CheckVersionPresenter<T extends BaseView> extends GetPersonalInfoPresenter<T> implements CheckVersionBasePresenter<T> {

    @Override
    public void checkVersion() {
        String buildTime = DeviceUtil.getIdentity(App.getInstance().getApplicationContext());
        Api.getService().checkVersion("android", buildTime).clone().enqueue(new BusinessCallback<CheckVersionResponse>(){
            @Override
            public void onBusinessOk(CheckVersionResponse response) {
                super.onBusinessOk(response);
                // Failures and empty replies are ignored: there is no onBusinessException
                // override, and a null view, response or data skips the hook.
                if (view == null || response == null || response.data == null) {
                    return;
                }
                checkVersionSuccessful(response.data);
            }
        });
    }

    /**
     * Does nothing by default, so without an override the result is fetched and discarded.
     */
    protected void checkVersionSuccessful(CheckVersionBean data) {

    }

}
