/*
 * Shows search suggestions for the word being typed and hands a tapped suggestion to an
 * OnWordSelectedListener, also logging the click for analytics. Callers request suggestions
 * through getSearchWordSuggest. The presenter's answer arrives in getSearchWordSuggestSuccessful,
 * which refills the list the adapter was built on.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.listener.OnWordSelectedListener;
import com.zenrelin.ahaschool.presenter.SearchWordSuggestPresenter;
import com.zenrelin.ahaschool.presenter.contract.SearchWordSuggestContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.SearchWordSuggestRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchWordSuggestFragment extends BaseMvpFragment<SearchWordSuggestPresenter> implements SearchWordSuggestContract.View {
    //搜索词点击回调
    private OnWordSelectedListener onWordSelectedListener;
    //搜索提示记录RecyclerAdapter
    private SearchWordSuggestRecyclerAdapter recyclerAdapter;
    //搜索提示数据
    private List<String> dataSet;

    public static SearchWordSuggestFragment getInstance(){
        return new SearchWordSuggestFragment();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to dataSet, so later updates must clear and refill this
        // list rather than assign a new one.
        dataSet = new ArrayList<>();
        dataSet = new ArrayList<>();
        recyclerAdapter = new SearchWordSuggestRecyclerAdapter(dataSet, (string, position) -> {
            if(onWordSelectedListener != null){
                onWordSelectedListener.onWordSelected(string);
            }
            EventAnalyticsUtil.onEventSearchSuggestWordClick(getContext().getApplicationContext());
        });
        recyclerView.setAdapter(recyclerAdapter);
    }

    public void setOnWordSelectedListener(OnWordSelectedListener onWordSelectedListener){
        this.onWordSelectedListener = onWordSelectedListener;
    }

    /**
     * The request is sent before the optional clear. The null checks turn the clear into a no-op
     * if initView has not yet built the list and the adapter.
     */
    public void getSearchWordSuggest(String word, boolean isClearList){
        presenter.getSearchWordSuggest(word);
        if(isClearList && dataSet != null && recyclerAdapter != null){
            dataSet.clear();
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getSearchWordSuggestSuccessful(List<String> dataSet) {
        // The contents are replaced in place so the adapter keeps seeing the same list; a null
        // result leaves the list empty.
        this.dataSet.clear();
        if (dataSet != null){
            this.dataSet.addAll(dataSet);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId(){
        return R.layout.fragment_search_word_suggest;
    }
}
