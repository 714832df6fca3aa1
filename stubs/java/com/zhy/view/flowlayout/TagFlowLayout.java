// Stand-in for the zhy flowlayout library (com.zhy.view.flowlayout), which no registry serves:
// a FlowLayout of tags from a TagAdapter that the user selects by tapping. A tap toggles the tag
// (selecting is refused once max_select tags are selected; the layout attribute max_select
// defaults to -1, no limit), then the tag-click listener gets the tapped TagView, and then, if the
// selection changed, the select listener gets the selected positions.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private int maxSelect = -1;
    private TagAdapter<?> adapter;
    private final Set<Integer> selectedPositions = new HashSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("max_select".equals(attrs.getAttributeName(i))) {
                    maxSelect = attrs.getAttributeIntValue(i, -1);
                }
            }
        }
    }

    public void setAdapter(TagAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        buildTags();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    @Override
    public void onChanged() {
        buildTags();
    }

    // The tags are made anew from the adapter's list, with nothing selected.
    private <T> void buildTags() {
        removeAllViews();
        selectedPositions.clear();
        @SuppressWarnings("unchecked")
        TagAdapter<T> tagAdapter = (TagAdapter<T>) adapter;
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagContent = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            TagView tagView = new TagView(getContext());
            MarginLayoutParams tagParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ViewGroup.LayoutParams contentParams = tagContent.getLayoutParams();
            if (contentParams instanceof MarginLayoutParams) {
                MarginLayoutParams margins = (MarginLayoutParams) contentParams;
                tagParams.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            }
            tagContent.setDuplicateParentStateEnabled(true);
            tagView.addView(tagContent, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(tagView, tagParams);
            final int position = i;
            tagView.setOnClickListener(v -> onTagTapped(tagView, position));
        }
    }

    private void onTagTapped(TagView tagView, int position) {
        boolean changed = false;
        if (tagView.isChecked()) {
            tagView.setChecked(false);
            selectedPositions.remove(position);
            changed = true;
        } else if (maxSelect < 0 || selectedPositions.size() < maxSelect) {
            tagView.setChecked(true);
            selectedPositions.add(position);
            changed = true;
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
        if (changed && onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selectedPositions));
        }
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        // the return value tells whether the click was handled; selection happens either way
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
