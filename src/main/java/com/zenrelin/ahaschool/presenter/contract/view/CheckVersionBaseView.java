/*
 * View callback interface that receives the bean produced by a successful version check.
 */
package com.zenrelin.ahaschool.presenter.contract.view;

import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.CheckVersionBean;

public interface CheckVersionBaseView extends BaseView {

    void checkVersionSuccessful(CheckVersionBean checkVersionBean);
}
