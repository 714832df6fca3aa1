package com.zenrelin.ahaschool.view.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenrelin.ahaschool.R;

/**
 * Row of tabs for a ViewPager, one per page with the adapter's page title, and an indicator bar
 * under the current tab. Tabs share the width when they fit and scroll sideways when they don't.
 * The current tab's text is drawn larger and in the selected colour; with fade enabled the colour,
 * size and indicator follow the swipe, otherwise they switch when a page is selected.
 */
public class AhaschoolPagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Text scale of the current tab against the others.
     */
    private static final float SELECTED_TEXT_SCALE = 1.2f;

    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();

    private ViewPager viewPager;
    private int currentPosition;
    private float currentPositionOffset;
    private int selectedPosition;

    private boolean fadeEnabled;
    private boolean smoothScrollWhenClickTab;
    /**
     * Indicator width in px; 0 makes it as wide as the tab's text.
     */
    private int indicatorWidth;
    private final int indicatorHeight;
    private final int indicatorBottomMargin;
    /**
     * Where the text scales from, as a fraction of the tab height (0.5 is the middle).
     */
    private float textScalePivotY = 0.5f;
    private final int textColor;
    private final int selectedTextColor;
    private final float textSize;
    private final int tabPadding;

    public AhaschoolPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AhaschoolPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AhaschoolPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorHeight = dp2px(3);
        indicatorBottomMargin = dp2px(4);
        tabPadding = dp2px(12);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        textColor = ContextCompat.getColor(context, R.color.text_gray);
        selectedTextColor = ContextCompat.getColor(context, R.color.text_black);
        indicatorPaint.setColor(ContextCompat.getColor(context, R.color.primary_blue));
    }

    private int dp2px(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Builds the tabs from the pager's adapter and follows the pager from now on. Call it again
     * after the adapter or its pages change.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        if (pager == null) {
            tabsContainer.removeAllViews();
            return;
        }
        pager.addOnPageChangeListener(pageListener);
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentPositionOffset = 0f;
        buildTabs();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    /**
     * Whether tapping a tab swipes the pager over to the page (true) or jumps to it.
     */
    public void setSmoothScrollWhenClickTab(boolean smoothScrollWhenClickTab) {
        this.smoothScrollWhenClickTab = smoothScrollWhenClickTab;
    }

    /**
     * Indicator width in dp; 0 (the default) follows the tab text width.
     */
    public void setIndicatorWidth(int indicatorWidthDp) {
        this.indicatorWidth = dp2px(indicatorWidthDp);
        invalidate();
    }

    public void setTextScalePivotY(float textScalePivotY) {
        this.textScalePivotY = textScalePivotY;
        updateTabStyles();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position, smoothScrollWhenClickTab);
                }
            });
            // Weight spreads spare width over the tabs when they are narrower than the strip.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
        requestLayout();
    }

    /**
     * How far each tab is selected, from 0 to 1, and the matching colour and scale.
     */
    private void updateTabStyles() {
        int count = tabsContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            float selectedFraction;
            if (fadeEnabled) {
                if (i == currentPosition) {
                    selectedFraction = 1f - currentPositionOffset;
                } else if (i == currentPosition + 1) {
                    selectedFraction = currentPositionOffset;
                } else {
                    selectedFraction = 0f;
                }
            } else {
                selectedFraction = i == selectedPosition ? 1f : 0f;
            }
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor((Integer) argbEvaluator.evaluate(selectedFraction, textColor, selectedTextColor));
            float scale = 1f + (SELECTED_TEXT_SCALE - 1f) * selectedFraction;
            tab.setPivotX(tab.getWidth() / 2f);
            tab.setPivotY(tab.getHeight() * textScalePivotY);
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Pivots depend on the tab sizes, known only now.
        updateTabStyles();
        scrollToChild(currentPosition, currentPositionOffset);
    }

    /**
     * Scrolls so the tab under the indicator sits in the middle of the strip where possible.
     */
    private void scrollToChild(int position, float offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        View next = tabsContainer.getChildAt(position + 1);
        if (next != null && offset > 0f) {
            center += (next.getLeft() + next.getWidth() / 2f - center) * offset;
        }
        scrollTo((int) (center - getWidth() / 2f), 0);
    }

    private float indicatorWidthOf(TextView tab) {
        if (indicatorWidth > 0) {
            return indicatorWidth;
        }
        return tab.getPaint().measureText(tab.getText().toString());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // With fade the indicator slides with the swipe; without it, it stays under the selected
        // tab until the next page is selected.
        int position = fadeEnabled ? currentPosition : selectedPosition;
        if (position < 0 || position >= count) {
            return;
        }
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        float width = indicatorWidthOf(tab);
        if (fadeEnabled && currentPositionOffset > 0f && position + 1 < count) {
            TextView next = (TextView) tabsContainer.getChildAt(position + 1);
            center += (next.getLeft() + next.getWidth() / 2f - center) * currentPositionOffset;
            width += (indicatorWidthOf(next) - width) * currentPositionOffset;
        }
        float bottom = getHeight() - indicatorBottomMargin;
        indicatorRect.set(center - width / 2f, bottom - indicatorHeight, center + width / 2f, bottom);
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2f, indicatorHeight / 2f, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (fadeEnabled) {
                updateTabStyles();
            }
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            if (!fadeEnabled) {
                updateTabStyles();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                currentPosition = selectedPosition = viewPager.getCurrentItem();
                currentPositionOffset = 0f;
                updateTabStyles();
                scrollToChild(currentPosition, 0f);
            }
        }
    }
}
