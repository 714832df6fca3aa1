/*
 * Handles the launch screen's startup requests: loading course configuration through the inherited
 * RxCourseConfigPresenter logic, and asking the server whether this device is activated. While the
 * view is non-null, the activation answer reaches it as a single boolean from whichever callback
 * fires.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxCourseConfigPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.LaunchContract;
import com.zenrelin.ahaschool.util.ObjectUtil;

import javax.inject.Inject;

public class LaunchPresenter extends RxCourseConfigPresenter<LaunchContract.View> implements LaunchContract.Presenter {
    @Inject
    public LaunchPresenter() {
    }

    @Override
    public void getCourseConfig() {
        // Delegates to the inherited overload with true; what the flag changes is decided in
        // RxCourseConfigPresenter.
        getCourseConfig(true);
    }

    @Override
    public void checkDeviceActivationStatus() {
        Api.getService().checkDeviceActivationStatus().clone().enqueue(new BusinessCallback<BusinessResponse<Integer>>() {
            @Override
            public void onBusinessOk(BusinessResponse<Integer> businessResponse) {
                super.onBusinessOk(businessResponse);
                // Integer.valueOf(1) boxes the constant so it is compared against the boxed
                // response data; a null response counts as not activated.
                if (view != null) {
                    // A status of 1 means the device is activated
                    view.checkDeviceActivationStatusResult(businessResponse != null && ObjectUtil.equals(businessResponse.data, Integer.valueOf(1)));
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                if (view != null) {
                    // Any server or business error is reported as not activated rather than left
                    // unanswered.
                    view.checkDeviceActivationStatusResult(false);
                }
            }
        });
    }
}
