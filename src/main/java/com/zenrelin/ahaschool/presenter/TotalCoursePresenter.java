/*
 * Loads course configuration for the total-course screen through RxCourseConfigPresenter and
 * relays success or failure to the view. The view is skipped when none is attached.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxCourseConfigPresenter;
import com.zenrelin.ahaschool.presenter.contract.TotalCourseContract;

import javax.inject.Inject;

public class TotalCoursePresenter extends RxCourseConfigPresenter<TotalCourseContract.View>
                                  implements TotalCourseContract.Presenter {

    @Inject
    public TotalCoursePresenter(){}

    @Override
    protected void getCourseConfigSuccessful() {
        if(view != null){
            view.getCourseConfigSuccessful();
        }
    }

    @Override
    protected void getCourseConfigFail(String errorMsg) {
        if(view != null){
            view.getCourseConfigFail(errorMsg);
        }
    }

    @Override
    public void getCourseConfig() {
        // Asks the base to load with the flag false, the same as MyCoursePresenter does.
        getCourseConfig(false);
    }
}
