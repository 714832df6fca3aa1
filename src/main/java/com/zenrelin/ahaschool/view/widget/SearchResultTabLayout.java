/*
 * Renders a row of tab views, one per SearchResultTabBean, and keeps at most one marked as
 * selected by tab id. setData rebuilds the children and clears the selection.
 * notifyTabItemSelect(int) stores the new id and toggles each child's text selected state and
 * indicator visibility. A tab click selects that tab, then reports its position and id to the
 * listener. Child index always equals list index, which the per-position update relies on.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.view.component.processor.search.SearchResultTabBean;

import java.util.List;

public class SearchResultTabLayout extends LinearLayout {

    private List<SearchResultTabBean> tabs;
    private int currentSelectTabId;
    private OnSearchTabItemClickListener onTabItemClickListener;

    public SearchResultTabLayout(Context context) {
        super(context);
    }

    public SearchResultTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchResultTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<SearchResultTabBean> tabs) {
        this.tabs = tabs;
        // -1 means nothing is selected, so after a rebuild any real id passed to
        // notifyTabItemSelect is applied to the new children.
        currentSelectTabId = -1;
        removeAllViews();
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, tabs.get(i));
        }
    }

    public void notifyTabItemSelect(int newTabId) {
        // A repeated id returns before any view is touched. The id is stored even when there are
        // no tabs.
        if (newTabId == currentSelectTabId) {
            return;
        }
        currentSelectTabId = newTabId;
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Ids [3, 7] with newTabId 7 deselect child 0 and select child 1.
            notifyTabItemSelect(i, newTabId == tabs.get(i).tabId);
        }
    }

    public void setOnTabItemClickListener(OnSearchTabItemClickListener onSearchTabItemClickListener) {
        this.onTabItemClickListener = onSearchTabItemClickListener;
    }

    private void addTab(int position, SearchResultTabBean tab) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_search_result_tab_item, null);
        TextView nameText = tabView.findViewById(R.id.tv_search_result_tab_item);
        // Name and count are joined with no separator, so "Course" and 12 show as "Course12".
        nameText.setText(tab.tabName + tab.count);
        tabView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            // With no listener set, clicks do not change the selection either. A click on the
            // already selected tab is ignored.
            if (onTabItemClickListener == null || currentSelectTabId == tab.tabId) {
                return;
            }
            // Selection is updated before the listener runs, so a later notifyTabItemSelect with
            // the same id does nothing.
            notifyTabItemSelect(tab.tabId);
            onTabItemClickListener.onClickItem(position, tab.tabId);
        });
        addView(tabView);
    }

    private void notifyTabItemSelect(int position, boolean isSelect) {
        View child = getChildAt(position);
        // getChildAt returns null for a position with no child.
        if (child == null) {
            return;
        }
        child.findViewById(R.id.tv_search_result_tab_item).setSelected(isSelect);
        View indicatorView = child.findViewById(R.id.iv_search_result_tab_item);
        // INVISIBLE keeps the indicator's space, so tab sizes do not shift when the selection
        // changes.
        int visibility = isSelect ? View.VISIBLE : View.INVISIBLE;
        indicatorView.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(indicatorView, visibility);
    }

    public interface OnSearchTabItemClickListener {
        void onClickItem(int position, int tabId);
    }
}
