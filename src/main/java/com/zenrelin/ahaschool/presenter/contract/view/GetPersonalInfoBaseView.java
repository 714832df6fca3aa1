/*
 * View callbacks for personal-info loading; success carries no data, failure a reason.
 */
package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;

public interface GetPersonalInfoBaseView extends BaseView {

    void getPersonalInfoSuccessful();

    void getPersonalInfoFail(String failReason);
}
