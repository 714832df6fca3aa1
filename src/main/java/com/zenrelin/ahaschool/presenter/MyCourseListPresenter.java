/*
 * Fetches the user's course list in pages of 10 and builds the label shown on the filter control.
 * getMyCourseList flattens the selected category and age sets into id arrays with
 * progressFilterIds. An array is attached to the request only when it is non-empty, so an empty
 * selection leaves that filter out rather than sending an empty array. progressFilterText turns
 * the same two sets into a single label.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.CoursePropertyBean;
import com.zenrelin.ahaschool.business.request.CourseFilterRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.CourseListResponse;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.MyCourseListContract;

import java.util.HashSet;
import java.util.Iterator;

import javax.inject.Inject;

public class MyCourseListPresenter extends RxPresenter<MyCourseListContract.View> implements MyCourseListContract.Presenter {

    @Inject
    public MyCourseListPresenter() {

    }

    @Override
    public void getMyCourseList(String cursor, String orderType, HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedAgeSet) {
        CourseFilterRequest request = new CourseFilterRequest();
        // cursor and orderType are passed through as given, and limit is fixed at 10.
        request.cursor = cursor;
        request.limit = 10;
        request.order_by = orderType;
        String[] selectedCategoryIds = progressFilterIds(selectedCategorySet);
        if (selectedCategoryIds.length > 0) {
            request.category_ids = selectedCategoryIds;
        }
        String[] selectedAgeIds = progressFilterIds(selectedAgeSet);
        if (selectedAgeIds.length > 0) {
            request.ages = selectedAgeIds;
        }
        Api.getService()
                .getMyCourseList(request)
                .clone()
                .enqueue(new BusinessCallback<CourseListResponse>() {
                    @Override
                    public void onBusinessOk(CourseListResponse response) {
                        super.onBusinessOk(response);
                        if (view != null && response != null) {
                            view.getCourseListSuccessful(response);
                        }
                    }

                    @Override
                    public void onBusinessException(BusinessResponse response) {
                        super.onBusinessException(response);
                        if (view != null && response != null) {
                            view.getCourseListFail(response.message);
                        }
                    }
                });
    }

    /**
     * Copies each bean's id into an array sized to the set. The order follows HashSet iteration
     * and is therefore unspecified. Callers must pass a non-null set, since size() is called on it
     * directly.
     */
    private String[] progressFilterIds(HashSet<CoursePropertyBean> coursePropertySet) {
        String[] selectedCategoryIds = new String[coursePropertySet.size()];
        Iterator<CoursePropertyBean> iterator = coursePropertySet.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            selectedCategoryIds[index] = iterator.next().id;
            index++;
        }
        return selectedCategoryIds;
    }

    @Override
    public String progressFilterText(HashSet<CoursePropertyBean> selectedCategorySet, HashSet<CoursePropertyBean> selectedAgeSet) {
        // If either set is null, the label falls back to the plain total_course_filter text.
        if (selectedCategorySet == null || selectedAgeSet == null) {
            return App.getInstance().getString(R.string.total_course_filter);
        }
        // Worked cases: nothing selected gives the plain label; one category and no age gives that
        // category's name; two categories plus one age gives the label followed by "(3)".
        int selectedCount = selectedCategorySet.size() + selectedAgeSet.size();
        if (selectedCount == 0) {
            return App.getInstance().getString(R.string.total_course_filter);
        } else if (selectedCount == 1) {
            if (selectedCategorySet.size() == 1) {
                return selectedCategorySet.iterator().next().name;
            } else if (selectedAgeSet.size() == 1) {
                return selectedAgeSet.iterator().next().name;
            } else {
                return App.getInstance().getString(R.string.total_course_filter) + "(" + selectedCount + ")";
            }
        } else {
            return App.getInstance().getString(R.string.total_course_filter) + "(" + selectedCount + ")";
        }
    }
}
