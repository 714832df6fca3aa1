/*
 * Shared base for the search result lists: it owns a single data list that init creates once and
 * hands to the subclass adapter, and setData refills that same list in place so the adapter always
 * reads it. bindData shows the divider header again, resets the minimum height and containerTop,
 * and tells the adapter to redraw. getLocationY turns containerTop and the header height into the
 * vertical offset of this section, and hideHeader removes the header from that sum.
 */
package com.zenrelin.ahaschool.view.component.processor.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.base.AhaschoolHost;
import com.zenrelin.ahaschool.view.component.processor.BaseViewProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果基类
 */
public abstract class BaseSearchResultListProcessor<T> extends BaseViewProcessor<List<T>> {

    protected RecyclerView.Adapter adapter;
    public RecyclerView recyclerView;
    private View header;
    /**
     * Offset of this section set from outside through setContainerTop; bindData resets it to 0, so
     * it must be set again after each bind.
     */
    public int containerTop;

    public BaseSearchResultListProcessor(AhaschoolHost ahaschoolHost, View contentView) {
        super(ahaschoolHost, contentView);
    }

    @Override
    protected void init() {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        header = contentView.findViewById(R.id.fl_search_result_divide_container);
        // The list is created before createAdapter because subclasses pass data straight into
        // their adapter constructor.
        data = new ArrayList<>();
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setData(List<T> tList) {
        // Clearing and refilling keeps the list the adapter holds; a null input leaves it empty,
        // which isDataEmpty then reports.
        data.clear();
        if (tList != null) {
            data.addAll(tList);
        }
    }

    @Override
    protected void bindData() {
        if (header != null) {
            header.setVisibility(View.VISIBLE);
            // Reports the visibility change to the analytics agent; each setVisibility here is
            // paired with this call.
            VdsAgent.onSetViewVisibility(header, View.VISIBLE);
        }
        setMiniHeight(0);
        containerTop = 0;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract RecyclerView.Adapter createAdapter();

    @Override
    public boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    public void setMiniHeight(int height) {
        if (recyclerView != null) {
            recyclerView.setMinimumHeight(height);
        }
    }

    public void setContainerTop(int containerTop) {
        this.containerTop = containerTop;
    }

    /**
     * For example containerTop 200 and a visible 48-pixel header give 248; with the header hidden
     * or missing the result is 200.
     */
    public int getLocationY() {
        if (header != null && header.getVisibility() == View.VISIBLE) {
            return containerTop + header.getHeight();
        } else {
            return containerTop;
        }
    }

    public void hideHeader() {
        if (header != null) {
            header.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(header, View.GONE);
        }
    }
}
