/*
 * Drives the my-course screen. It loads course configuration through the RxCourseConfigPresenter
 * base and relays success or failure to the view. It also builds the texts for the sort and filter
 * controls, where the filter text is derived from three sets of selected options.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxCourseConfigPresenter;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.contract.MyCourseContract;

import java.util.HashSet;

import javax.inject.Inject;

public class MyCoursePresenter extends RxCourseConfigPresenter<MyCourseContract.View>
                               implements MyCourseContract.Presenter{

    @Inject
    public MyCoursePresenter(){}

    @Override
    protected void getCourseConfigSuccessful() {
        view.getCourseConfigSuccessful();
    }

    @Override
    protected void getCourseConfigFail(String errorMsg) {
        view.getCourseConfigFail(errorMsg);
    }

    @Override
    public void getCourseConfig() {
        getCourseConfig(false);
    }

    public String progressSortText(CoursePropertyBean courseSort){
        // A null sort yields the empty string rather than null.
        String sortText = "";
        if(courseSort != null){
            sortText = courseSort.name;
        }
        return sortText;
    }

    /**
     * The text depends on how many options are picked across all three sets. None shows the
     * total_course_filter string, and exactly one shows that option's name. Two or more append the
     * count, so two progress options and one grade option give the string plus "(3)".
     */
    public String progressFilterText(HashSet<CoursePropertyBean> progressFilterSet, HashSet<CoursePropertyBean> totalFilterSet, HashSet<CoursePropertyBean> gradeFilterSet) {
        if(progressFilterSet != null && totalFilterSet != null && gradeFilterSet != null){
            int filterCount = progressFilterSet.size() + totalFilterSet.size() + gradeFilterSet.size();
            if(filterCount == 0){
                return App.getInstance().getString(R.string.total_course_filter);
            }else if(filterCount == 1){
                if(progressFilterSet.size() == 1){
                    return progressFilterSet.iterator().next().name;
                }else if(totalFilterSet.size() == 1){
                    return totalFilterSet.iterator().next().name;
                }else if(gradeFilterSet.size() == 1){
                    return gradeFilterSet.iterator().next().name;
                }else{
                    return App.getInstance().getString(R.string.total_course_filter)+"("+filterCount+")";
                }
            }else{
                return App.getInstance().getString(R.string.total_course_filter)+"("+filterCount+")";
            }
        }else{
            // If any of the three sets is null, the plain string is shown, as if nothing were
            // selected.
            return App.getInstance().getString(R.string.total_course_filter);
        }
    }
}
