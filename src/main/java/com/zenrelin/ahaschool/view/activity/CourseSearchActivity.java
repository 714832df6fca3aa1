/*
 * Search input screen that swaps one container between three fragments: history while the input is
 * empty, suggestions while typing, and results after a search. Text changes and regained focus go
 * through handleSearchContentChanged. Enter, or a word picked from history or suggestions, goes
 * through doSearch, which saves the word to history and shows results. Each show method hides all
 * three fragments before adding its own. The keyboard rises when the shared-element enter
 * transition ends, or after 100 ms if none started. selectTabId survives recreation and seeds the
 * results fragment when it is first created.
 */
package com.zenrelin.ahaschool.view.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Transition;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.BaseActivity;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.zenrelin.ahaschool.framework.App;
import com.zenrelin.ahaschool.framework.FragmentController;
import com.zenrelin.ahaschool.listener.CustomTransitionListener;
import com.zenrelin.ahaschool.util.ConfigInfoManager;
import com.zenrelin.ahaschool.view.fragment.SearchResultListFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordHistoryFragment;
import com.zenrelin.ahaschool.view.fragment.SearchWordSuggestFragment;

public class CourseSearchActivity extends BaseActivity {

    /**
     * Bundle key for selectTabId.
     */
    public static final String ARG_SELECT_TAB_ID = "argSelectTabId";

    /**
     * Set when the shared-element transition starts; the 100 ms fallback reads it so focus is not
     * requested twice.
     */
    private boolean hasTransition;
    /**
     * Only read from saved state, so on first launch it keeps the int default of 0.
     */
    private int selectTabId;

    private ImageView ivSearchClear;
    private EditText etSearchInput;
    private SearchWordHistoryFragment searchWordHistoryFragment;
    private SearchWordSuggestFragment searchWordSuggestFragment;
    private SearchResultListFragment searchResultListFragment;

    @Override
    protected void initPageArguments(Bundle savedInstanceState) {
        super.initPageArguments(savedInstanceState);
        if(savedInstanceState != null){
            selectTabId = savedInstanceState.getInt(ARG_SELECT_TAB_ID);
        }
    }

    @Override
    protected void savePageArguments(Bundle bundle) {
        super.savePageArguments(bundle);
        if(bundle != null){
            bundle.putInt(ARG_SELECT_TAB_ID, selectTabId);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_course_search;
    }

    @Override
    protected void initView() {
        super.initView();
        initEditText();
        findViewById(R.id.tv_course_search_cancel).setOnClickListener(v -> onBackPressed());
        ivSearchClear = findViewById(R.id.iv_course_search_clear_input);
        ivSearchClear.setOnClickListener(v -> clearInput());
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        // finishAfterTransition plays the reverse shared-element transition where the platform
        // supports it; otherwise it just finishes.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected String getPageVariable() {
        return "搜索-搜索输入页";
    }

    private void initEditText(){
        etSearchInput = findViewById(R.id.et_course_search);

        //共享元素转场结束后再获取焦点并弹出键盘
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Focus and keyboard wait for the enter transition to end. The listener removes itself
            // so later runs of the transition do not refocus the input.
            getWindow().getSharedElementEnterTransition().addListener(new CustomTransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    hasTransition = true;
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    etSearchInput.requestFocus();
                    showKeyBoard(etSearchInput);
                    transition.removeListener(this);
                }
            });
        }
        //假如没有转场动画，则手动延时弹出键盘
        etSearchInput.postDelayed(()->{
            // Fallback for when no transition started within 100 ms.
            if (!hasTransition) {
                etSearchInput.requestFocus();
                showKeyBoard(etSearchInput);
            }
        },100);

        etSearchInput.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit re-routes the page. onWordSelected's setText also lands here, so
                // suggestions show briefly before doSearch switches to results.
                handleSearchContentChanged();
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etSearchInput.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus){
                // Tapping back into the input after a search brings history or suggestions back
                // and hides the results.
                handleSearchContentChanged();
            }
        });

        etSearchInput.setOnKeyListener((v, keyCode, event) -> {
            //按键按下事件
            if(event.getAction() == KeyEvent.ACTION_DOWN){
                //回车键事件
                if(keyCode == KeyEvent.KEYCODE_ENTER){
                    // 处理事件
                    String inputValue = etSearchInput.getText().toString().trim();

                    // Empty input falls back to the hint, unless the hint is the built-in default
                    // text. For example, input "  " with the configured hint "x" searches "x".
                    if(TextUtils.isEmpty(inputValue) && !TextUtils.isEmpty(etSearchInput.getHint())
                            && !TextUtils.equals(etSearchInput.getHint().toString(), getString(R.string.course_search_default_hint))){
                        inputValue = etSearchInput.getHint().toString();
                    }

                    if (TextUtils.isEmpty(inputValue)) {
                        CommonUtil.showToast(App.getInstance().getApplicationContext(), R.string.search_word_empty_input_tips);
                    } else {
                        doSearch(inputValue);
                    }
                    // Enter is consumed on key down; key up and other keys return false so the
                    // EditText handles them normally.
                    return true;
                }
                return false;
            }
            return false;
        });

        // The configured default word replaces the layout hint only when it is non-empty.
        if (!TextUtils.isEmpty(ConfigInfoManager.getInstance().getCourseConfig().default_search_word)) {
            etSearchInput.setHint(ConfigInfoManager.getInstance().getCourseConfig().default_search_word);
        }
    }

    /**
     * 清空输入的内容
     */
    private void clearInput() {
        // Clearing only runs when there is text; setText("") then fires the watcher, which shows
        // the history page.
        if (!TextUtils.isEmpty(etSearchInput.getText().toString())) {
            etSearchInput.setText("");
            etSearchInput.requestFocus();
            showKeyBoard(etSearchInput);
        }
    }

    private void handleSearchContentChanged(){
        String inputValue = etSearchInput.getText().toString().trim();
        if(TextUtils.isEmpty(inputValue)){
            ivSearchClear.setVisibility(View.GONE);
            showSearchWordHistoryPage();
        }else{
            ivSearchClear.setVisibility(View.VISIBLE);
            showSearchWordSuggestPage(inputValue);
        }
    }

    /**
     * 选中搜索词
     */
    private void onWordSelected(String word) {
        etSearchInput.setText(word);
        doSearch(word);
    }

    /**
     * 开始搜索
     */
    private void doSearch(String word) {
        hideKeyBoard();
        // Focus is dropped so a later tap on the input fires the focus listener and leaves the
        // results page.
        etSearchInput.clearFocus();
        // The word is saved only if the history fragment has been created, meaning history has
        // been shown at least once.
        if (searchWordHistoryFragment != null) {
            searchWordHistoryFragment.saveSearchWord(word);
        }
        showSearchResultPage(word);
    }

    private void showSearchWordHistoryPage() {
        if (searchWordHistoryFragment == null) {
            searchWordHistoryFragment = SearchWordHistoryFragment.getInstance();
            // The listener is attached once, at creation; the same fragment is reused afterwards.
            searchWordHistoryFragment.setOnWordSelectedListener(word -> onWordSelected(word));
        }
        //或进入搜索结果-切换回输入框-手动删除输入框内容后,回到历史记录页,需要隐藏搜索结果
        hideAllPage();
        FragmentController.addFragment(getSupportFragmentManager(), searchWordHistoryFragment, R.id.fl_course_search_content_container);
    }

    private void showSearchWordSuggestPage(String word) {
        if (searchWordSuggestFragment == null) {
            searchWordSuggestFragment = SearchWordSuggestFragment.getInstance();
            searchWordSuggestFragment.setOnWordSelectedListener(selectWord -> onWordSelected(selectWord));
        }
        //之前隐藏了才需要重新加载数据
        boolean needReloadSuggest = !searchWordSuggestFragment.isVisible();
        //如果历史记录页、搜索结果页还展示，则需要隐藏
        hideAllPage();

        FragmentController.addFragment(getSupportFragmentManager(), searchWordSuggestFragment, R.id.fl_course_search_content_container);
        // needReloadSuggest is read before hideAllPage, because after hiding the fragment would
        // never be visible. Suggestions therefore reload only when the page was hidden before.
        searchWordSuggestFragment.getSearchWordSuggest(word, needReloadSuggest);
    }

    private void showSearchResultPage(String word) {
        if (searchResultListFragment == null) {
            // The tab id is fixed when the results fragment is first created; later searches reuse
            // that fragment.
            searchResultListFragment = SearchResultListFragment.getInstance(selectTabId);
        }
        //隐藏搜索词列表页
        hideAllPage();
        FragmentController.addFragment(getSupportFragmentManager(), searchResultListFragment, R.id.fl_course_search_content_container);
        searchResultListFragment.doSearch(word);
    }

    private void hideAllPage() {
        FragmentController.hideFragment(getSupportFragmentManager(), searchWordHistoryFragment);
        FragmentController.hideFragment(getSupportFragmentManager(), searchResultListFragment);
        FragmentController.hideFragment(getSupportFragmentManager(), searchWordSuggestFragment);
    }
}
