/*
 * Contract for search suggestions: the presenter takes a keyword, and the view gets a list of tip
 * strings, with no failure callback.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;

import java.util.List;

public interface SearchWordSuggestContract {

    interface Presenter extends BasePresenter<View> {

        void getSearchWordSuggest(String keyword);
    }

    interface View extends BaseView {

        void getSearchWordSuggestSuccessful(List<String> tips);
    }
}
