/*
 * Extends the library's swipe-menu RecyclerView so that every item gets a single right-side delete
 * action. Each constructor runs init, which fixes the view id, reads the optional swipeMenuText
 * attribute, then installs the menu creator and the click handler. The creator reads menuText each
 * time it builds a menu. Tapping the menu closes it and forwards the adapter position to
 * OnDeleteMenuClickListener when one is set.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

public class SwipeRecyclerView extends com.yanzhenjie.recyclerview.SwipeRecyclerView {

    private String menuText;
    private OnDeleteMenuClickListener onDeleteMenuClickListener;

    public SwipeRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnDeleteMenuClickListener(OnDeleteMenuClickListener onDeleteMenuClickListener) {
        this.onDeleteMenuClickListener = onDeleteMenuClickListener;
    }

    private void init(Context context, AttributeSet attrs) {
        // Every instance gets this same id, replacing any id given in the layout.
        setId(R.id.recycler_view);
        initAttributes(context, attrs);
        initSwipeMenu();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor. The lookup then yields no value, so
        // menuText stays null and the default text is used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwipeRecyclerView);
        menuText = typedArray.getString(R.styleable.SwipeRecyclerView_swipeMenuText);
        // The TypedArray must be recycled once the value is read.
        typedArray.recycle();
    }

    private void initSwipeMenu() {
        setSwipeItemMenuEnabled(true);
        // The width is converted to pixels once and shared by every menu item.
        int menuWidth = CommonUtil.dip2px(getContext(), 80.0F);
        // An empty or missing attribute falls back to the delete string resource. MATCH_PARENT
        // makes the menu as tall as the item row.
        setSwipeMenuCreator((leftMenu, rightMenu, viewType) -> rightMenu
                .addMenuItem(new SwipeMenuItem(getContext())
                        .setBackground(R.color.red_bg)
                        .setImage(R.drawable.studyplan_list_delete_icon)
                        .setText(TextUtils.isEmpty(menuText) ? getContext().getString(R.string.delete) : menuText)
                        .setTextColor(Color.WHITE)
                        .setWidth(menuWidth)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)));
        setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // The menu is closed whether or not a listener is set.
            menuBridge.closeMenu();
            if (onDeleteMenuClickListener != null) {
                onDeleteMenuClickListener.onDeleteClick(adapterPosition);
            }
        });
    }

    public interface OnDeleteMenuClickListener {
        void onDeleteClick(int position);
    }
}
