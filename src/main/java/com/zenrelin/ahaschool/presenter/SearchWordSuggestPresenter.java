/*
 * Requests search suggestions for a typed word and passes the returned data to the attached view.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.SearchWordSuggestResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.SearchWordSuggestContract;

import javax.inject.Inject;

public class SearchWordSuggestPresenter extends RxPresenter<SearchWordSuggestContract.View> implements SearchWordSuggestContract.Presenter{

    @Inject
    public SearchWordSuggestPresenter() {

    }

    /**
     * Null or empty input sends nothing. There is no failure handler, so a failed request also
     * leaves the view without a call from this class.
     */
    @Override
    public void getSearchWordSuggest(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        Api.getService().getSearchWordSuggest(word).clone().enqueue(new BusinessCallback<SearchWordSuggestResponse>() {
            @Override
            public void onBusinessOk(SearchWordSuggestResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null) {
                    view.getSearchWordSuggestSuccessful(data.data);
                }
            }
        });
    }
}
