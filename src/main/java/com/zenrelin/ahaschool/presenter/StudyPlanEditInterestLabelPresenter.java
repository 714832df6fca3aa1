/*
 * Loads the interest labels offered for a child's gender and age, then opens the study plan by
 * sending the child's gender, age and birth with the ids of the chosen labels. When the open
 * succeeds, the same child fields are written into the locally stored child info before the view
 * is told, so later reads from UserInfoManager match what was sent. Each reply reaches the view
 * only if view is not null, and a failed open leaves the stored child info untouched.
 */
package com.zenrelin.ahaschool.presenter;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.bean.ChildInfoBean;
import com.zenrelin.ahaschool.business.bean.InterestLabelBean;
import com.zenrelin.ahaschool.business.request.OpenStudyPlanRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.InterestLabelListResponse;
import com.zenrelin.ahaschool.framework.UserInfoManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.StudyPlanEditInterestLabelContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Last step of opening the study plan: loads the interest labels for the child's gender and age,
 * then sends the child's info with the chosen labels.
 */
public class StudyPlanEditInterestLabelPresenter extends RxPresenter<StudyPlanEditInterestLabelContract.View> implements StudyPlanEditInterestLabelContract.Presenter {

    @Inject
    public StudyPlanEditInterestLabelPresenter() {
    }

    @Override
    public void getInterestLabelList(int childGender, int childAge) {
        Api.getService().getInterestLabelList(childGender, childAge).clone().enqueue(new BusinessCallback<InterestLabelListResponse>() {
            @Override
            public void onBusinessOk(InterestLabelListResponse response) {
                super.onBusinessOk(response);
                if (view != null && response != null) {
                    view.getInterestLabelListSuccessful(response.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.getInterestLabelListFail(response.message);
                }
            }
        });
    }

    @Override
    public void openStudyPlan(final int childGender, final int childAge, final String childBirth, List<InterestLabelBean> selectedLabelList) {
        OpenStudyPlanRequest request = new OpenStudyPlanRequest();
        request.gender = childGender;
        request.age = childAge;
        request.birth = childBirth;
        // A null list, null entries and entries with a null id are all skipped, so label_ids may
        // be empty but is never null; for example, labels with ids "a", null and "c" send ["a",
        // "c"].
        List<String> labelIds = new ArrayList<>();
        if (selectedLabelList != null) {
            for (InterestLabelBean labelBean : selectedLabelList) {
                if (labelBean != null && labelBean.id != null) {
                    labelIds.add(labelBean.id);
                }
            }
        }
        // Passing new String[0] lets toArray size the result itself, and an empty list gives a
        // zero-length array.
        request.label_ids = labelIds.toArray(new String[0]);
        Api.getService().openStudyPlan(request).clone().enqueue(new BusinessCallback<BusinessResponse>() {
            @Override
            public void onBusinessOk(BusinessResponse response) {
                super.onBusinessOk(response);
                // The stored info is updated before the view is called, so anything done in
                // openStudyPlanSuccessful already reads the new values through UserInfoManager.
                saveChildInfo(childGender, childAge, childBirth);
                if (view != null) {
                    view.openStudyPlanSuccessful();
                }
            }

            @Override
            public void onBusinessException(BusinessResponse response) {
                super.onBusinessException(response);
                if (view != null && response != null) {
                    view.openStudyPlanFail(response.message);
                }
            }
        });
    }

    /**
     * The server now holds the child's gender, age and birth sent with the plan; the stored child
     * info takes them too. A new bean is saved, so UserInfoManager sees the change and tells the
     * pages that show the child.
     */
    private void saveChildInfo(int childGender, int childAge, String childBirth) {
        // The current info supplies the fields this screen does not edit; if there is none,
        // kid_id, name and avatar keep the defaults of a new bean.
        ChildInfoBean current = UserInfoManager.getInstance().getUserChildInfo();
        ChildInfoBean childInfoBean = new ChildInfoBean();
        if (current != null) {
            childInfoBean.kid_id = current.kid_id;
            childInfoBean.name = current.name;
            childInfoBean.avatar = current.avatar;
        }
        childInfoBean.gender = childGender;
        childInfoBean.age = childAge;
        childInfoBean.birth = childBirth;
        UserInfoManager.getInstance().saveUserChildInfo(childInfoBean);
    }
}
