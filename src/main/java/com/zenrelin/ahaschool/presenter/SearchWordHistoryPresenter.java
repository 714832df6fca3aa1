/*
 * Keeps recent search words in the meta table under one key, as a JSON array ordered oldest to
 * newest, and fetches popular search words from the server. Reads go through getLocalWordHistory,
 * which parses the stored JSON once and caches the list. Each write goes through
 * updateWordHistory, which stores the new JSON and clears the cache so the next read reloads it.
 */
package com.zenrelin.ahaschool.presenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zenrelin.ahaschool.base.RxPresenter;
import com.zenrelin.ahaschool.business.BusinessCallback;
import com.zenrelin.ahaschool.business.response.SearchWordPopularResponse;
import com.zenrelin.ahaschool.db.MetaTableManager;
import com.zenrelin.ahaschool.net.Api;
import com.zenrelin.ahaschool.presenter.contract.SearchWordHistoryContract;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SearchWordHistoryPresenter extends RxPresenter<SearchWordHistoryContract.View> implements SearchWordHistoryContract.Presenter {

    /**
     * Cached parsed history; null means it is not loaded yet or nothing is stored.
     */
    private List<String> localWordHistory;

    @Inject
    public SearchWordHistoryPresenter() {

    }

    @Override
    public List<String> getWordHistory(boolean isAll) {
        List<String> wordHistoryList = new ArrayList<>();
        List<String> localWordHistoryList = getLocalWordHistory();
        if (localWordHistoryList == null) {
            return wordHistoryList;
        }
        // Words are returned newest first, at most three without isAll. With stored words a to e,
        // i runs from 4 down to 2 and the result is e, d, c.
        int haveToDisplayCount = isAll ? localWordHistoryList.size() : 3;
        int localWordSize = localWordHistoryList.size();
        for (int i = localWordSize - 1; i >= localWordSize - haveToDisplayCount; i--) {
            // Covers fewer than three stored words, where the loop's lower bound goes negative.
            if (i < 0) {
                break;
            }
            wordHistoryList.add(localWordHistoryList.get(i));
        }
        return wordHistoryList;
    }

    @Override
    public void deleteWord(String word) {
        List<String> localWordHistoryList = getLocalWordHistory();
        if (localWordHistoryList == null) {
            return;
        }
        // remove drops only the first match; saveWord never leaves a second copy of a word it
        // adds.
        if (localWordHistoryList.remove(word)) {
            updateWordHistory(localWordHistoryList);
        }
    }

    @Override
    public void deleteAllWord() {
        // An empty array is stored rather than removing the key, so later reads parse an empty
        // list.
        updateWordHistory(new ArrayList<>());
    }

    @Override
    public void saveWord(String word) {
        List<String> localWordHistoryList = getLocalWordHistory();
        if (localWordHistoryList == null) {
            localWordHistoryList = new ArrayList<>();
        }
        // Every copy of the word is removed so that it is added back once, at the newest end.
        while (!localWordHistoryList.isEmpty() && localWordHistoryList.remove(word)) {

        }
        // Caps the list at eight by dropping the oldest entry, index 0, before appending, so
        // saving a ninth word discards the first one saved.
        if (localWordHistoryList.size() >= 8) {
            localWordHistoryList.remove(0);
        }
        if (localWordHistoryList.add(word)) {
            updateWordHistory(localWordHistoryList);
        }
    }

    @Override
    public int getWordHistoryCount() {
        return getLocalWordHistory() != null ? getLocalWordHistory().size() : 0;
    }

    @Override
    public void getSearchWordInfo() {
        // Only success is handled, so a failed request produces no view call from this presenter.
        Api.getService().getSearchWordPopular().clone().enqueue(new BusinessCallback<SearchWordPopularResponse>() {
            @Override
            public void onBusinessOk(SearchWordPopularResponse data) {
                super.onBusinessOk(data);
                if (view != null && data != null) {
                    view.getSearchWordInfoSuccessful(data.data);
                }
            }
        });
    }

    private List<String> getLocalWordHistory() {
        if (localWordHistory == null) {
            String local = MetaTableManager.getValueByKey("course_search_word_history");
            if (!TextUtils.isEmpty(local)) {
                localWordHistory = JSON.parseArray(local, String.class);
            }
        }
        return localWordHistory;
    }

    private void updateWordHistory(List<String> historyDataList) {
        if (historyDataList == null) {
            return;
        }
        MetaTableManager.update("course_search_word_history", JSON.toJSONString(historyDataList));
        localWordHistory = null;
    }
}
