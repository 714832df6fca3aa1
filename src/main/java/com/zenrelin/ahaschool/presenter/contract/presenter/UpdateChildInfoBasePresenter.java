/*
 * Presenter interface that submits a child's nickname, name, avatar, gender and grade as one
 * update.
 */
package com.zenrelin.ahaschool.presenter.contract.presenter;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

public interface UpdateChildInfoBasePresenter<T extends BaseView> extends BasePresenter<T> {

    void updateChildInfo(String nickname, String name, String avatar, Integer gender, Integer grade);
}
