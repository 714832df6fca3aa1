/*
 * Shows the search page's saved search history and the server's hot words, and passes whichever
 * word the user taps to an OnWordSelectedListener. initView builds both lists over ArrayLists
 * owned by the fragment, and both adapters read those lists, so each later update clears and
 * refills the same list before notifying. History is read synchronously from the presenter in
 * refreshWordHistory, which also decides whether the expand and clear controls show. Hot words
 * arrive later through getSearchWordInfoSuccessful. initView must run before initData, because
 * refreshWordHistory uses the list and the buttons that initView creates.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.business.bean.SearchWordInfoBean;
import com.zenrelin.ahaschool.business.bean.SearchWordPopularBean;
import com.zenrelin.ahaschool.listener.OnWordSelectedListener;
import com.zenrelin.ahaschool.presenter.SearchWordHistoryPresenter;
import com.zenrelin.ahaschool.presenter.contract.SearchWordHistoryContract;
import com.zenrelin.ahaschool.util.EventAnalyticsUtil;
import com.zenrelin.ahaschool.view.adapter.SearchWordHistoryRecyclerAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchWordHistoryFragment extends BaseMvpFragment<SearchWordHistoryPresenter> implements SearchWordHistoryContract.View {

    //搜索历史默认显示三个，点击后弹出全部记录
    public static final int WORD_HISTORY_DEFAULT_SHOW_COUNT = 3;
    //只保存最近8条搜索记录
    public static final int WORD_HISTORY_MAX_COUNT = 8;
    //搜索记录展开按钮
    private FrameLayout flHistoryMore;
    //搜索记录清空按钮
    private TextView tvHistoryClear;
    //热门搜索词展示标题
    private TextView tvPopularTitle;
    //true显示全部搜索历史，false仅显示最近三条搜索历史
    private boolean isDisplayAllHistory;
    //搜索历史列表RecyclerAdapter
    private SearchWordHistoryRecyclerAdapter wordHistoryRecyclerAdapter;
    //搜索历史RecyclerView数据
    private List<String> wordHistoryDataSet;
    //热门搜索词RecyclerAdapter
    private TagAdapter<SearchWordPopularBean> popularRecyclerAdapter;
    //热门搜索词数据
    private List<SearchWordPopularBean> popularDataSet;
    //搜索词点击回调
    private OnWordSelectedListener onWordSelectedListener;

    public static SearchWordHistoryFragment getInstance(){
        return new SearchWordHistoryFragment();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View view) {
        initHistoryRecyclerView(view);
        initPopularFlowLayout(view);
        tvHistoryClear = view.findViewById(R.id.tv_search_word_history_clear);
        // Deletes every stored word through the presenter, then rereads the now empty history,
        // which hides both the expand and the clear controls.
        tvHistoryClear.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            presenter.deleteAllWord();
            refreshWordHistory();
        });
        flHistoryMore = view.findViewById(R.id.fl_search_word_history_more);
        // Expanding only flips the flag; the following refresh asks the presenter for the full
        // history and hides this button again.
        flHistoryMore.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            isDisplayAllHistory = true;
            refreshWordHistory();
        });
        tvPopularTitle = view.findViewById(R.id.tv_search_word_history_popular_title);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each load starts from the collapsed three-item view, rereads local history and asks the
        // presenter for hot words, whose answer comes back in getSearchWordInfoSuccessful.
        isDisplayAllHistory = false;
        refreshWordHistory();
        presenter.getSearchWordInfo();
    }

    @Override
    protected void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
        if(!isVisibleToUser){
            initData();
        }
    }

    /** 保存搜索记录并刷新本地搜索历史 */
    public void saveSearchWord(String searchWord){
        // The word is saved before the refresh so that the reread history already contains the new
        // entry.
        presenter.saveWord(searchWord);
        refreshWordHistory();
    }

    public void setOnWordSelectedListener(OnWordSelectedListener onWordSelectedListener){
        this.onWordSelectedListener = onWordSelectedListener;
    }

    @Override
    public void getSearchWordInfoSuccessful(SearchWordInfoBean info) {
        // The TagAdapter holds this same list, so it is refilled in place; a null info or null
        // hot_words leaves it empty, and the title is then hidden as well.
        popularDataSet.clear();
        if (info != null && info.hot_words != null){
            popularDataSet.addAll(info.hot_words);
        }
        popularRecyclerAdapter.notifyDataChanged();
        tvPopularTitle.setVisibility(popularDataSet.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void initHistoryRecyclerView(View view){
        RecyclerView recyclerView = view.findViewById(R.id.rc_search_word_history);
        recyclerView.setNestedScrollingEnabled(false);
        wordHistoryDataSet = new ArrayList<>();
        // The adapter gets the shared list and two callbacks: the first passes a tapped word to
        // the listener, if one is set, and logs a history click; the second deletes that word and
        // rereads the history.
        wordHistoryRecyclerAdapter = new SearchWordHistoryRecyclerAdapter(wordHistoryDataSet, (string, position) -> {
            if(onWordSelectedListener != null){
                onWordSelectedListener.onWordSelected(string);
            }
            EventAnalyticsUtil.onEventSearchHistoryWordClick(getContext().getApplicationContext());
        }, (string, position) -> {
            presenter.deleteWord(string);
            refreshWordHistory();
        });
        recyclerView.setAdapter(wordHistoryRecyclerAdapter);
    }

    /** 刷新搜索历史RecyclerView数据*/
    private void refreshWordHistory(){
        // Worked example: with five saved words in the collapsed view, the expand button shows
        // because 5 exceeds 3, and the clear button stays hidden. After expanding, the expand
        // button hides and the clear button shows once the returned list holds more than three
        // words. With two saved words, neither control shows in either mode.
        wordHistoryDataSet.clear();
        wordHistoryDataSet.addAll(presenter.getWordHistory(isDisplayAllHistory));
        wordHistoryRecyclerAdapter.notifyDataSetChanged();
        if(wordHistoryDataSet.isEmpty()){
            flHistoryMore.setVisibility(View.GONE);
            tvHistoryClear.setVisibility(View.GONE);
        }else{
            // The expand check uses the presenter's total count rather than the size of the list
            // that was just loaded.
            flHistoryMore.setVisibility(!isDisplayAllHistory && presenter.getWordHistoryCount() > WORD_HISTORY_DEFAULT_SHOW_COUNT ? View.VISIBLE : View.GONE);
            // The clear button appears only in the expanded view, and only when more than three
            // words are listed.
            tvHistoryClear.setVisibility(isDisplayAllHistory && wordHistoryDataSet.size() > WORD_HISTORY_DEFAULT_SHOW_COUNT ? View.VISIBLE : View.GONE);
        }
    }

    private void initPopularFlowLayout(View view){
        TagFlowLayout popularFlowLayout = view.findViewById(R.id.flow_layout);
        popularDataSet = new ArrayList<>();
        // Each tag view is inflated fresh with no parent and styled by isTop: top words get the
        // light background, a visible icon and the highlight text color; other words get the
        // normal background, a hidden icon and the dark gray color.
        popularRecyclerAdapter = new TagAdapter<SearchWordPopularBean>(popularDataSet) {
            @Override
            public View getView(FlowLayout parent, int position, SearchWordPopularBean popularBean) {
                View rootView = getLayoutInflater().inflate(R.layout.flow_item_search_word_history_popular, null);
                TextView tvText = rootView.findViewById(R.id.tv_search_word_history_popular_text);
                if(popularBean.isTop()){
                    rootView.setBackgroundResource(R.drawable.search_word_history_popular_bg_light);
                    View ivIcon = rootView.findViewById(R.id.iv_search_word_history_popular_icon);
                    ivIcon.setVisibility(View.VISIBLE);
                    // Each visibility change is reported to VdsAgent alongside the real
                    // setVisibility call.
                    VdsAgent.onSetViewVisibility(ivIcon, View.VISIBLE);
                    tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_high_light));
                } else{
                    rootView.setBackgroundResource(R.drawable.search_word_history_popular_bg_normal);
                    View ivIcon = rootView.findViewById(R.id.iv_search_word_history_popular_icon);
                    ivIcon.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(ivIcon, View.GONE);
                    tvText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray_more_dark));
                }
                tvText.setText(popularBean.keyword);
                return rootView;
            }
        };
        popularFlowLayout.setAdapter(popularRecyclerAdapter);
        popularFlowLayout.setOnTagClickListener((view1, position, parent) -> {
            // The position indexes the same popularDataSet the adapter was built on, and a null
            // entry is ignored; the analytics event differs for top and non-top words before the
            // keyword is passed on.
            SearchWordPopularBean popularBean = popularDataSet.get(position);
            if(popularBean != null){
                if(popularBean.isTop()){
                    EventAnalyticsUtil.onEventSearchPopularTopWordClick(getContext().getApplicationContext());
                }else{
                    EventAnalyticsUtil.onEventSearchPopularNonTopWordClick(getContext().getApplicationContext());
                }
                if(onWordSelectedListener != null){
                    onWordSelectedListener.onWordSelected(popularBean.keyword);
                }
            }
            return false;
        });
    }

    @Override
    public int getLayoutResId(){
        return R.layout.fragment_search_word_history;
    }

    public interface OnDefaultSearchWordRefreshListener {
        void onDefaultSearchWordRefresh(String defaultSearchWord);
    }
}
