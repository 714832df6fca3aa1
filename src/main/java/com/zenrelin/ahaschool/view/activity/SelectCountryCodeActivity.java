/*
 * Shows a list of country codes loaded through the presenter, with an A–Z letter strip for jumping
 * and a search box that filters the list, and returns the chosen code to the caller. initView
 * builds the search header, the list, the letter strip and the overlay, and initData then requests
 * the data. The success callback keeps the full list in originalData, fills the adapter's list and
 * computes where each letter starts. Each search keystroke filters originalData and recomputes the
 * letter positions, so letter jumps stay within the shown results. While the overlay and the
 * cancel button are visible the screen is in search mode, and tapping a non-index row sets
 * RESULT_OK with its code and finishes.
 */
package com.zenrelin.ahaschool.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.base.BaseMvpActivity;
import com.zenrelin.ahaschool.business.bean.CountryCodeBean;
import com.zenrelin.ahaschool.listener.OnRecyclerViewItemTouchListener;
import com.zenrelin.ahaschool.presenter.SelectCountryCodePresenter;
import com.zenrelin.ahaschool.presenter.contract.SelectCountryCodeContract;
import com.zenrelin.ahaschool.view.adapter.LetterIndexRecyclerAdapter;
import com.zenrelin.ahaschool.view.adapter.SelectCountryCodeListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCountryCodeActivity extends BaseMvpActivity<SelectCountryCodePresenter> implements SelectCountryCodeContract.View {

    public static final String RESULT_COUNTRY_CODE = "resultCountryCode";
    /**
     * Fixed strip labels; the text of a touched letter is the key looked up in
     * countryCodeIndexPosition.
     */
    private final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private TextView tvCancel;
    private TextView tvSearchNoResult;

    private EditText etSearchText;
    private RecyclerView rvLetter;
    private RecyclerView rvCountryCountList;
    private View viewOverlay;
    /**
     * Full list from the last successful load; searches always filter this list rather than the
     * shown one, so each keystroke starts from the complete set.
     */
    private List<CountryCodeBean> originalData;

    /**
     * The same list instance is handed to the adapter, so it must be changed in place with clear
     * and addAll followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private List<CountryCodeBean> countryCodeDataSet;
    /**
     * Maps an index letter to the adapter position where its section starts, and is recomputed
     * whenever the shown list changes. It is null until the first load succeeds.
     */
    private Map<String, Integer> countryCodeIndexPosition;
    private SelectCountryCodeListAdapter selectCountryCodeListAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_country_code;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initSearchViews();
        initCountryCodeListView();
        initLetterRecyclerView();
        viewOverlay = findViewById(R.id.view_overlay);
        // Tapping the dimmed overlay leaves search mode just as Cancel does.
        viewOverlay.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            hideSearchView();
        });
        findViewById(R.id.iv_select_country_code_close).setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            finish();
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading view stays up until either presenter callback hides it.
        showLoadingView();
        presenter.getCountryCode();
    }

    @Override
    public void getCountryCodeSuccessful(List<CountryCodeBean> countryCodeList) {
        this.originalData = countryCodeList;
        // Letter positions are computed from the full list, which matches the rows copied in just
        // below.
        countryCodeIndexPosition = presenter.getLocationOfLetters(originalData);
        countryCodeDataSet.clear();
        countryCodeDataSet.addAll(countryCodeList);
        selectCountryCodeListAdapter.notifyDataSetChanged();
        hideLoadingView();
    }

    @Override
    public void getCountryCodeFail(String errorMessage) {
        hideLoadingView();
        // The error view's reload action reaches onReloadData, which runs initData again.
        showEmptyDataView(R.drawable.common_no_net_icon, errorMessage);
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Going through finish instead of the default back handling makes back use the same exit
        // animation as the close button.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out-to-top animation replaces the default
        // transition.
        overridePendingTransition(R.anim.anim_activity_stay, R.anim.anim_translate_top_out_short);
    }

    private void initSearchViews() {
        tvSearchNoResult = findViewById(R.id.tv_select_country_code_search_no_result);
        etSearchText = findViewById(R.id.et_select_country_code_search_header_text);
        // Opens search, clearing the text, only on a press while search is closed. Returning false
        // lets the EditText still handle the touch for focus and cursor.
        etSearchText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && tvCancel.getVisibility() != View.VISIBLE) {
                showSearchView();
            }
            return false;
        });

        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before any data has loaded, text changes do nothing. Once data is loaded,
                // clearing the box in hideSearchView also re-filters the list with an empty
                // keyword.
                if (originalData != null && !originalData.isEmpty()) {
                    progressSearchResults(presenter.searchCountryCodeByKeywords(originalData, s.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCancel = findViewById(R.id.tv_select_country_code_search_header_cancel);
        tvCancel.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            hideSearchView();
        });
    }

    private void initCountryCodeListView() {
        rvCountryCountList = findViewById(R.id.recycler_view);
        countryCodeDataSet = new ArrayList<>();
        selectCountryCodeListAdapter = new SelectCountryCodeListAdapter(this, countryCodeDataSet);
        rvCountryCountList.setAdapter(selectCountryCodeListAdapter);
        // Row taps reach onSelected with the adapter position of the touched row.
        rvCountryCountList.addOnItemTouchListener(new OnRecyclerViewItemTouchListener(new AhaschoolHost(this), rvCountryCountList, (view, position) -> onSelected(position)));
    }

    private void initLetterRecyclerView() {
        rvLetter = findViewById(R.id.rv_letter_index_list);
        rvLetter.setAdapter(new LetterIndexRecyclerAdapter(LETTERS));
        rvLetter.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Claiming every touch sends the events to onTouchEvent below instead of to the
                // strip's items or its own scrolling.
                return true;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                final int action = e.getAction();
                // Both press and move act, so dragging a finger along the strip keeps jumping to
                // the letter under it. Release and cancel are ignored.
                if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
                    return;
                }
                // While search mode is open, a touch on the strip only closes it, and a later
                // touch does the jump.
                if (viewOverlay.getVisibility() == View.VISIBLE) {
                    hideSearchView();
                    return;
                }
                View v = rv.findChildViewUnder(e.getX(), e.getY());
                if (v != null) {
                    RecyclerView.ViewHolder viewHolder = rv.getChildViewHolder(v);
                    // Each strip item is the TextView holding its letter, so its text is the
                    // lookup key.
                    TextView textView = (TextView) viewHolder.itemView;
                    relocationCountryCodeByIndex(textView.getText().toString());
                }
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Shows a search result, for example: with 200 entries, a keyword matching all 200 keeps the
     * overlay, while one matching 10 hides it so the 10 rows can be tapped, and one matching 0
     * shows the no-result text.
     */
    private void progressSearchResults(List<CountryCodeBean> allResultList) {
        tvSearchNoResult.setVisibility(allResultList.isEmpty() ? View.VISIBLE : View.GONE);
        // The overlay stays only while the search still matches every entry
        int overlayVisibility = allResultList.size() == originalData.size() ? View.VISIBLE : View.GONE;
        viewOverlay.setVisibility(overlayVisibility);
        VdsAgent.onSetViewVisibility(viewOverlay, overlayVisibility);
        countryCodeDataSet.clear();
        countryCodeDataSet.addAll(allResultList);
        // Recomputed from the filtered list so letter positions point at rows that are actually
        // shown.
        countryCodeIndexPosition = presenter.getLocationOfLetters(allResultList);
        selectCountryCodeListAdapter.notifyDataSetChanged();
    }

    private void relocationCountryCodeByIndex(String indexLetter) {
        // There is nothing to jump to before the first load or when a search matched nothing.
        if (countryCodeIndexPosition == null || countryCodeDataSet == null || countryCodeDataSet.isEmpty()) {
            return;
        }
        Integer positionOfLetters = countryCodeIndexPosition.get(indexLetter);
        // A letter with no entries, whether absent from the map or mapped to -1, leaves the list
        // where it is.
        if (positionOfLetters != null && positionOfLetters != -1 && rvCountryCountList != null && rvCountryCountList.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvCountryCountList.getLayoutManager();
            // An offset of 0 puts the letter's first row at the top of the list rather than merely
            // scrolling it into view.
            layoutManager.scrollToPositionWithOffset(positionOfLetters, 0);
            layoutManager.setStackFromEnd(false);
        }
    }

    private void showSearchView() {
        // Clears any earlier keyword when search opens. Focus and the keyboard go to the box so
        // typing can start at once.
        etSearchText.setText("");
        etSearchText.requestFocus();
        viewOverlay.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(viewOverlay, View.VISIBLE);
        tvCancel.setVisibility(View.VISIBLE);
        showKeyBoard(etSearchText);
    }

    private void hideSearchView() {
        etSearchText.setText("");
        viewOverlay.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(viewOverlay, View.GONE);
        tvCancel.setVisibility(View.GONE);
        hideKeyBoard();
    }

    private void onSelected(int position) {
        // Index header rows are not selectable, so touching one does nothing.
        if (countryCodeDataSet == null || countryCodeDataSet.get(position) == null || countryCodeDataSet.get(position).isIndexText) {
            return;
        }
        Intent intent = new Intent();
        // The caller reads the chosen entry's code under RESULT_COUNTRY_CODE when the result is
        // RESULT_OK.
        intent.putExtra(RESULT_COUNTRY_CODE, countryCodeDataSet.get(position).code);
        setResult(RESULT_OK, intent);
        finish();
    }
}
