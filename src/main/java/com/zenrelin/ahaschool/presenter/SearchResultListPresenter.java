/*
 * Runs a keyword search on the home channel and reports the results, or the error message, to its
 * view.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.request.SearchContentRequest;
import com.zenrelin.ahaschool.business.response.BusinessResponse;
import com.zenrelin.ahaschool.business.response.SearchResultResponse;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.SearchResultListContract;

import javax.inject.Inject;

public class SearchResultListPresenter extends RxPresenter<SearchResultListContract.View> implements SearchResultListContract.Presenter {

    @Inject
    public SearchResultListPresenter() {

    }

    /**
     * A null or empty keyword is reported at once as a failure with an empty message, and no
     * request is sent.
     */
    @Override
    public void getSearchResult(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            view.getSearchResultFail("");
            return;
        }
        SearchContentRequest searchContentRequest = new SearchContentRequest();
        // The channel is fixed, so every search from this presenter is tagged "app_home".
        searchContentRequest.channel = "app_home";
        searchContentRequest.keyword = keyword;
        Api.getService().getSearchResultData(searchContentRequest).clone().enqueue(new BusinessCallback<SearchResultResponse>() {
            @Override
            public void onBusinessOk(SearchResultResponse data) {
                super.onBusinessOk(data);
                if (view != null) {
                    view.getSearchResultSuccessful(data.data);
                }
            }

            @Override
            public void onBusinessException(BusinessResponse businessResponse) {
                // Server errors reach the same failure method as the empty-keyword case, so only
                // the message text tells them apart.
                super.onBusinessException(businessResponse);
                if (view != null) {
                    view.getSearchResultFail(businessResponse.message);
                }
            }
        });
    }
}
