/*
 * Shows the results of one search keyword on a single scrolling page, with course, subject and
 * audio sections and a tab strip above them. Each section is driven by a processor bound to its
 * container view; the processors are stored in a SparseArray keyed by category id, which also
 * serves as the tab id. doSearch resets the old state and asks the presenter for results. On
 * success, fillData hands each list to its processor and builds tabs only for the non-empty
 * categories, always in course, subject, audio order. A global layout listener records each
 * container's top and the scroll view height. Scrolling uses those tops to choose the selected
 * tab, and selectTabId picks the tab scrolled to once results arrive.
 */
package com.zenrelin.ahaschool.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpFragment;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.business.bean.SearchResultBean;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.presenter.SearchResultListPresenter;
import com.zenrelin.ahaschool.presenter.contract.SearchResultListContract;
import com.zenrelin.ahaschool.view.component.processor.search.BaseSearchResultListProcessor;
import com.zenrelin.ahaschool.view.component.processor.search.SearchResultAudioListProcessor;
import com.zenrelin.ahaschool.view.component.processor.search.SearchResultCourseListProcessor;
import com.zenrelin.ahaschool.view.component.processor.search.SearchResultSubjectListProcessor;
import com.zenrelin.ahaschool.view.component.processor.search.SearchResultTabBean;
import com.zenrelin.ahaschool.view.widget.SearchResultTabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchResultListFragment extends BaseMvpFragment<SearchResultListPresenter> implements SearchResultListContract.View, NestedScrollView.OnScrollChangeListener {

    public static final String ARG_SELECT_TAB_ID = "argSelectTabId";

    /**
     * These ids serve as the category key, the tab id and the key into processors, so the three
     * uses must stay equal.
     */
    public static final int CATEGORY_ID_COURSE = 1;
    public static final int CATEGORY_ID_SUBJECT = 2;
    public static final int CATEGORY_ID_AUDIO = 3;

    /**
     * The initial tab to show. If the restored bundle has no entry, it defaults to
     * CATEGORY_ID_COURSE. It stays 0 when the bundle is null, and 0 matches no tab, so the first
     * tab is selected instead.
     */
    private int selectTabId;
    //滚动页面Y轴方向内容可显示区域最大高度
    private int contentHeight;
    //搜索内容
    private String searchContent;
    //tab引导条容器
    private SearchResultTabLayout tabContainer;
    //滚动容器
    private NestedScrollView nestedScrollView;
    //tab条列表
    private List<SearchResultTabBean> searchResultTabs;
    //搜索结果数据
    private SearchResultBean resultBean;
    //结果集处理器集合
    private SparseArray<BaseSearchResultListProcessor> processors;
    //义学课程列表容器
    private View courseListContainer;
    //专辑列表容器
    private View subjectListContainer;
    //音频故事列表容器
    private View audioListContainer;
    //义学课程列表处理器
    private SearchResultCourseListProcessor courseListProcessor;
    //专辑列表处理器
    private SearchResultSubjectListProcessor subjectListProcessor;
    //音频故事列表处理器
    private SearchResultAudioListProcessor audioListProcessor;

    public static SearchResultListFragment getInstance(int selectTabId) {
        SearchResultListFragment fragment = new SearchResultListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SELECT_TAB_ID, selectTabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        if (savedInstanceState != null) {
            selectTabId = savedInstanceState.getInt(ARG_SELECT_TAB_ID, CATEGORY_ID_COURSE);
        }
    }

    @Override
    protected void savePageArguments(Bundle outState) {
        super.savePageArguments(outState);
        if (outState != null) {
            outState.putInt(ARG_SELECT_TAB_ID, selectTabId);
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initView(View rootView) {
        // Both collections must exist before initViewProcessors fills processors and before any
        // listener below reads them.
        searchResultTabs = new ArrayList<>();
        processors = new SparseArray<>();

        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        // Runs before the layout listener is registered, because that listener reads the container
        // and processor fields set here.
        initViewProcessors();
        tabContainer = getView().findViewById(R.id.ll_search_result_list_tab_container);
        // Tapping a tab jumps straight to the section's Y position reported by its processor,
        // without smooth scrolling.
        tabContainer.setOnTabItemClickListener((index, tabId) -> nestedScrollView.scrollTo(0, processors.get(tabId).getLocationY()));

        // Runs on every layout pass. A change in the scroll view's height is stored and the last
        // section's minimum height is re-applied. The top of each container is refreshed only
        // while that container is visible with non-zero height, so hidden sections are not
        // updated.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int modifyContentHeight = nestedScrollView.getHeight();
            if (modifyContentHeight > 0 && contentHeight != modifyContentHeight) {
                contentHeight = modifyContentHeight;
                setLastModuleMiniHeight();
            }
            if (courseListContainer.getVisibility() != View.GONE && courseListContainer.getHeight() > 0) {
                courseListProcessor.setContainerTop(courseListContainer.getTop());
            }
            if (subjectListContainer.getVisibility() != View.GONE && subjectListContainer.getHeight() > 0) {
                subjectListProcessor.setContainerTop(subjectListContainer.getTop());
            }
            if (audioListContainer.getVisibility() != View.GONE && audioListContainer.getHeight() > 0) {
                audioListProcessor.setContainerTop(audioListContainer.getTop());
            }
        });

        nestedScrollView.setOnScrollChangeListener(this);
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Each scroll step recomputes which section is under the top edge and selects its tab.
        handleScrollTabSelect(scrollY);
    }

    @Override
    protected void onReloadData() {
        // Repeats the last keyword without clearing resultBean or the sections, so a failed reload
        // toasts instead of replacing the page.
        loadData(searchContent);
    }

    @Override
    public void getSearchResultSuccessful(SearchResultBean searchResultBean) {
        hideLoadingView();
        // Stored before fillData reads it. A non-null value also makes later failures toast
        // instead of showing the full-page error.
        resultBean = searchResultBean;
        fillData();
    }

    @Override
    public void getSearchResultFail(String msg) {
        hideLoadingView();

        // A full-page error only appears when no result has arrived for the current search yet.
        // Otherwise the earlier results stay and the message is toasted.
        if (resultBean == null) {
            showEmptyDataView(R.drawable.common_no_net_icon, TextUtils.isEmpty(msg) ? getString(R.string.common_net_fail_tips) : msg);
        } else {
            CommonUtil.showToast(App.getInstance().getApplicationContext(), msg);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_result_list;
    }

    /**
     * 获取页面统计埋点
     * @return 页面统计埋点
     */
    @Override
    protected String getPageVariable() {
        return "搜索-搜索结果页";
    }

    public void doSearch(String keyword) {
        // Old result, tabs and section contents are reset before the new request, so they do not linger.
        // Tabs are rebuilt in fillTabsData.
        resultBean = null;
        searchResultTabs.clear();
        if (courseListProcessor != null) {
            courseListProcessor.process(null);
        }
        if (subjectListProcessor != null) {
            subjectListProcessor.process(null);
        }
        if (audioListProcessor != null) {
            audioListProcessor.process(null);
        }
        loadData(keyword);
    }

    private void loadData(String searchContent) {
        // Kept so onReloadData can repeat the same keyword.
        this.searchContent = searchContent;
        showLoadingView();
        presenter.getSearchResult(searchContent);
    }

    private void initViewProcessors() {
        courseListContainer = getView().findViewById(R.id.view_search_result_course_list_container);
        subjectListContainer = getView().findViewById(R.id.view_search_result_subject_list_container);
        audioListContainer = getView().findViewById(R.id.view_search_result_audio_list_container);

        // One host object is shared by all three processors.
        AhaschoolHost host = new AhaschoolHost(this);
        courseListProcessor = new SearchResultCourseListProcessor(host, courseListContainer);
        subjectListProcessor = new SearchResultSubjectListProcessor(host, subjectListContainer);
        audioListProcessor = new SearchResultAudioListProcessor(host, audioListContainer);

        //key:列表所属分类ID {@link SearchResultListFragment}
        processors.put(CATEGORY_ID_COURSE, courseListProcessor);
        processors.put(CATEGORY_ID_SUBJECT, subjectListProcessor);
        processors.put(CATEGORY_ID_AUDIO, audioListProcessor);
    }

    private void fillData() {
        // The page counts as empty only when the whole result is null or all three lists are null
        // or empty; a single non-empty list is enough to render. The processors may still receive
        // null lists for the other categories.
        boolean isEmpty = resultBean == null
                || (
                (resultBean.courses == null || resultBean.courses.isEmpty())
                        && (resultBean.subjects == null || resultBean.subjects.isEmpty())
                        && (resultBean.stories == null || resultBean.stories.isEmpty())
        );
        if (isEmpty) {
            showEmptyDataView(R.drawable.common_empty_data_icon, R.string.common_empty_data_tips);
        } else {
            hideEmptyDataView();
            //初始化列表数据
            courseListProcessor.process(resultBean.courses);
            subjectListProcessor.process(resultBean.subjects);
            audioListProcessor.process(resultBean.stories);
            //初始化tab引导条数据
            fillTabsData();
        }
    }

    private void fillTabsData() {
        if (resultBean == null) {
            return;
        }
        // The tab order is fixed. For example, 3 courses, no subjects and 2 stories give the tabs
        // course (3) and audio (2).
        if (resultBean.courses != null && !resultBean.courses.isEmpty()) {
            searchResultTabs.add(new SearchResultTabBean(CATEGORY_ID_COURSE, getString(R.string.search_result_list_course), resultBean.courses.size()));
        }
        if (resultBean.subjects != null && !resultBean.subjects.isEmpty()) {
            searchResultTabs.add(new SearchResultTabBean(CATEGORY_ID_SUBJECT, getString(R.string.search_result_list_subject), resultBean.subjects.size()));
        }
        if (resultBean.stories != null && !resultBean.stories.isEmpty()) {
            searchResultTabs.add(new SearchResultTabBean(CATEGORY_ID_AUDIO, getString(R.string.search_result_list_audio), resultBean.stories.size()));
        }
        // The three calls below read searchResultTabs, so they must run after it is filled and
        // handed to the tab strip.
        tabContainer.setData(searchResultTabs);
        //第一个模块隐藏模块头部
        hideFirstModuleHeader();
        //设置最后一个模块的最小高度
        setLastModuleMiniHeight();
        //选中当前tab
        locationSelectedTab();
    }

    /**
     * 隐藏展示列表模块的头部区域
     */
    private void hideFirstModuleHeader() {
        if (searchResultTabs == null || searchResultTabs.isEmpty() || processors == null) {
            return;
        }
        // Only the section of the first tab loses its header; in the example above that is the
        // course section.
        processors.get(searchResultTabs.get(0).tabId).hideHeader();
    }

    /**
     * 设置展示列表模块的最小高度
     */
    private void setLastModuleMiniHeight() {
        // With a single tab nothing is set. With two or more, the last tab's section gets
        // contentHeight as its minimum height. That value is 0 until the layout listener measures
        // the scroll view, and the listener calls this method again when the height changes.
        if (searchResultTabs == null || searchResultTabs.size() <= 1 || processors == null) {
            return;
        }
        processors.get(searchResultTabs.get(searchResultTabs.size() - 1).tabId).setMiniHeight(contentHeight);
    }

    /**
     * 定位显示当前选中tab对应列表
     */
    private void locationSelectedTab() {
        // Delayed 300 ms so the sections are laid out before their positions are read. A new
        // search started meanwhile has cleared searchResultTabs.
        getView().postDelayed(() -> {
            if (searchResultTabs.isEmpty()) {
                return;
            }
            // If selectTabId has a tab, it is selected and scrolled to. For example, selectTabId 2
            // with no subject results falls through: the first tab is selected and the page is not
            // scrolled.
            for (int i = 0; i < searchResultTabs.size(); i++) {
                if (selectTabId == searchResultTabs.get(i).tabId) {
                    setTabSelectStatus(selectTabId);
                    nestedScrollView.scrollTo(0, processors.get(selectTabId).getLocationY());
                    return;
                }
            }
            //默认展示第一个tab对应列表
            setTabSelectStatus(searchResultTabs.get(0).tabId);
        }, 300);
    }

    private void setTabSelectStatus(int tabId) {
        tabContainer.notifyTabItemSelect(tabId);
    }

    /**
     * 根据滚动区域是否包含指定内容来明确选中Tab
     *
     * @param scrollY 滚动容器当前Y轴滚动距离
     */
    private void handleScrollTabSelect(int scrollY) {
        if (searchResultTabs == null || searchResultTabs.isEmpty()) {
            return;
        }
        // Walks the tabs in order and keeps the last one whose container top is at or above
        // scrollY. For example, with course at top 0 and audio at 800, scrollY 500 selects course
        // and 900 selects audio. If no top has been recorded yet, 0 is sent, which matches no
        // category id.
        int containerID = 0;
        for (int i = 0; i < searchResultTabs.size(); i++) {
            int id = searchResultTabs.get(i).tabId;
            Integer containerTop = processors.get(id).containerTop;
            if (containerTop == null) {
                continue;
            }
            if (scrollY >= containerTop) {
                containerID = id;
            }
        }
        setTabSelectStatus(containerID);
    }

}
