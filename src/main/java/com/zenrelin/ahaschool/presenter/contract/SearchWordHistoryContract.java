/*
 * Contract for search history. The presenter saves, deletes, counts and returns history words
 * directly and fetches search word info. Only the info fetch reports through the view.
 */
package com.zenrelin.ahaschool.presenter.contract;

import com.zenrelin.ahaschool.base.BasePresenter;
import com.zenrelin.ahaschool.base.BaseView;
import com.zenrelin.ahaschool.business.bean.SearchWordInfoBean;

import java.util.List;

public interface SearchWordHistoryContract {

    interface Presenter extends BasePresenter<View> {

        void saveWord(String word);

        void deleteWord(String word);

        void deleteAllWord();

        int getWordHistoryCount();

        /**
         * Returns the history directly; isAll chooses whether the whole history is wanted.
         */
        List<String> getWordHistory(boolean isAll);

        void getSearchWordInfo();
    }

    interface View extends BaseView {

        void getSearchWordInfoSuccessful(SearchWordInfoBean searchWordInfoBean);
    }
}
