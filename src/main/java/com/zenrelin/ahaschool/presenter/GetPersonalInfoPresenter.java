/*
 * Fetches the current user's profile and caches its user, membership and child parts in
 * UserInfoManager, then hands the whole response to a subclass hook. Both hooks are empty here, so
 * subclasses override them to react; getPersonalInfo does not call the view itself. Course-config
 * behaviour is inherited from RxCourseConfigPresenter.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.base.RxCourseConfigPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.PersonalInfoResponse;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.presenter.GetPersonalInfoBasePresenter;

public class GetPersonalInfoPresenter<T extends BaseView> extends RxCourseConfigPresenter<T> implements GetPersonalInfoBasePresenter<T> {
    @Override
    public void getPersonalInfo() {
        Api.getService().getUserInfo().clone().enqueue(new BusinessCallback<PersonalInfoResponse>() {
            @Override
            public void onBusinessOk(PersonalInfoResponse personalInfoResponse) {
                super.onBusinessOk(personalInfoResponse);
                // The three parts are saved only when data is present, yet the success hook below
                // still runs with a null or data-less response.
                if (personalInfoResponse != null && personalInfoResponse.data != null) {
                    UserInfoManager.getInstance().saveUserInfo(personalInfoResponse.data.user);
                    UserInfoManager.getInstance().saveUserMembershipInfo(personalInfoResponse.data.member);
                    UserInfoManager.getInstance().saveUserChildInfo(personalInfoResponse.data.kid);
                }
                getPersonalInfoSuccessful(personalInfoResponse);
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                super.onBusinessException(businessResponse);
                // A null error response produces no failure callback at all.
                if (businessResponse != null) {
                    getPersonalInfoFail(businessResponse.message);
                }
            }
        });
    }

    /**
     * Empty by default; it receives only the server's error message.
     */
    protected void getPersonalInfoFail(String message) {

    }

    /**
     * Empty by default; it may receive a null response or one whose data is null.
     */
    protected void getPersonalInfoSuccessful(PersonalInfoResponse personalInfoResponse) {

    }
}
