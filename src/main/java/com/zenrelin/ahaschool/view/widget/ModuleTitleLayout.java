/*
 * Builds a horizontal title row in code from a single-line title with a left drawable, an optional
 * subtitle and an optional right text button with an icon. Both constructors fill the style
 * fields, either from AhaschoolModuleTitle attributes or from resource defaults, then call init.
 * init reads those fields to create the child TextViews and add them in order. The public setters
 * reach the children afterwards and do nothing for a child that was never created.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;

public class ModuleTitleLayout extends LinearLayout {
    private Drawable leftDrawable;
    private Drawable rightButtonIcon;

    private String titleText;
    private float titleTextSize;
    private int titleTextColor;

    private String subTitleText;
    private float subTitleTextSize;
    private int subTitleTextColor;

    /**
     * These defaults match the attribute defaults, so the code-only constructor always gets the
     * right button and never the subtitle.
     */
    private Boolean isShowRightBtn = true;
    private Boolean isShowSubTitleText = false;
    private int rightButtonTextColor;

    private String rightText;
    /**
     * Horizontal padding in pixels, read in init before any child is built.
     */
    private int activityMargin;

    private TextView tvTitle;
    private TextView tvSubTitle;
    private TextView tvRightBtn;

    /**
     * Code-only constructor: no title text, the default left drawable and right button, and no
     * subtitle, so the subtitle size and color stay unset.
     */
    public ModuleTitleLayout(Context context) {
        super(context);
        titleTextSize = context.getResources().getDimension(R.dimen.subtitle_text_size_large);
        titleTextColor = ContextCompat.getColor(context, R.color.black_not_transparent);
        rightButtonTextColor = ContextCompat.getColor(context, R.color.black_transparent_40);
        init(context);
    }

    public ModuleTitleLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Unset attributes fall back to resource defaults. The array is recycled before init,
        // which uses only the copied fields.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.AhaschoolModuleTitle);

        leftDrawable = ta.getDrawable(R.styleable.AhaschoolModuleTitle_moduleLeftDrawable);

        titleText = ta.getString(R.styleable.AhaschoolModuleTitle_moduleTitleText);
        // getDimension returns pixels, which is why the children set text size with
        // COMPLEX_UNIT_PX.
        titleTextSize = ta.getDimension(R.styleable.AhaschoolModuleTitle_moduleTitleTextSize, context.getResources().getDimension(R.dimen.subtitle_text_size_large));
        titleTextColor = ta.getColor(R.styleable.AhaschoolModuleTitle_moduleTitleTextColor, ContextCompat.getColor(context, R.color.black_not_transparent));

        subTitleText = ta.getString(R.styleable.AhaschoolModuleTitle_moduleSubTitleText);
        subTitleTextSize = ta.getDimension(R.styleable.AhaschoolModuleTitle_moduleSubTitleTextSize, context.getResources().getDimension(R.dimen.main_body_text_size_small_new));
        subTitleTextColor = ta.getColor(R.styleable.AhaschoolModuleTitle_moduleSubTitleTextColor, ContextCompat.getColor(context, R.color.black_transparent_40));

        isShowRightBtn = ta.getBoolean(R.styleable.AhaschoolModuleTitle_moduleShowRightButton, true);
        isShowSubTitleText = ta.getBoolean(R.styleable.AhaschoolModuleTitle_moduleShowSubTitle, false);
        rightText = ta.getString(R.styleable.AhaschoolModuleTitle_moduleRightText);
        rightButtonIcon = ta.getDrawable(R.styleable.AhaschoolModuleTitle_moduleRightButtonIcon);
        rightButtonTextColor = ta.getColor(R.styleable.AhaschoolModuleTitle_moduleRightButtonTextColor, ContextCompat.getColor(context, R.color.black_transparent_40));
        ta.recycle();
        init(context);

    }


    /**
     * Has effect only when the right button exists, that is, when moduleShowRightButton was not
     * false; otherwise the listener is dropped.
     */
    public void setOnRightBtnClickListener(OnClickListener onClickListener) {
        if (tvRightBtn != null) {
            tvRightBtn.setOnClickListener(onClickListener);
        }
    }

    public void setOnTitleClickListener(OnClickListener onClickListener) {
        if (tvTitle != null) {
            tvTitle.setOnClickListener(onClickListener);
        }
    }

    /**
     * Null or empty titles are ignored, so this cannot clear the current title.
     */
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }

    }

    /**
     * Works only when moduleShowSubTitle was true; otherwise tvSubTitle is null and the call does
     * nothing. Empty input is ignored as for the title.
     */
    public void setSubTitleText(String subTitle) {
        if (!TextUtils.isEmpty(subTitle)) {
            if (tvSubTitle != null) {
                tvSubTitle.setText(subTitle);
            }
        }
    }

    /**
     * A button that was never created cannot be made to appear through this call.
     */
    public void setRightBtnVisibility(int visibility) {
        if (tvRightBtn != null) {
            tvRightBtn.setVisibility(visibility);
        }
    }

    /**
     * activityMargin must be set before the title and the button read it. Children are added left
     * to right: title, subtitle, button.
     */
    private void init(Context context) {
        activityMargin = (int) context.getResources().getDimension(R.dimen.activity_margin);
        initTitleContainer(context);
        if (isShowSubTitleText) {
            initSubTitleContainer(context);
        }
        if (isShowRightBtn) {
            initRightBtnContainer(context);
        }
        // Every instance gets the same fixed id, R.id.module_title_layout.
        setId(R.id.module_title_layout);
    }

    private void initTitleContainer(Context context) {
        tvTitle = new TextView(context);
        // The title takes the spare width (weight 1) unless a subtitle follows, in which case the
        // subtitle takes it; either way the right button is pushed to the end.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, isShowSubTitleText ? 0 : 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tvTitle.setLayoutParams(layoutParams);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvTitle.setPadding(activityMargin, 0, 0, 0);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        tvTitle.setIncludeFontPadding(false);
        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        tvTitle.setCompoundDrawablePadding(CommonUtil.dip2px(getContext(), 5));
        // Without a moduleLeftDrawable attribute the title uses module_title_blue_line, placed 5
        // dp from the text.
        if (leftDrawable == null) {
            leftDrawable = ContextCompat.getDrawable(context, R.drawable.module_title_blue_line);
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        addView(tvTitle);
    }

    private void initSubTitleContainer(Context context) {
        tvSubTitle = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tvSubTitle.setLayoutParams(layoutParams);
        tvSubTitle.setGravity(Gravity.CENTER_VERTICAL);
        tvSubTitle.setPadding((int) context.getResources().getDimension(R.dimen.text_spacing), 0, 0, 0);
        tvSubTitle.setSingleLine();
        tvSubTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvSubTitle.setTextColor(subTitleTextColor);
        tvSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        if (!TextUtils.isEmpty(subTitleText)) {
            tvSubTitle.setText(subTitleText);
        }
        addView(tvSubTitle);
    }

    private void initRightBtnContainer(Context context) {
        tvRightBtn = new TextView(context);
        // Full row height makes the whole right edge tappable, with the text centered vertically.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        tvRightBtn.setLayoutParams(layoutParams);
        tvRightBtn.setGravity(Gravity.CENTER_VERTICAL);
        tvRightBtn.setPadding(activityMargin, 0, activityMargin, 0);
        tvRightBtn.setIncludeFontPadding(false);
        if (!TextUtils.isEmpty(rightText)) {
            tvRightBtn.setText(rightText);
        } else {
            // R.string.more is used when no moduleRightText is given.
            tvRightBtn.setText(getResources().getString(R.string.more));
        }
        tvRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_body_text_size_small_new));
        tvRightBtn.setCompoundDrawablePadding(CommonUtil.dip2px(getContext(), 3));
        tvRightBtn.setTextColor(rightButtonTextColor);
        // The icon sits right of the text; module_title_more_icon is used when no
        // moduleRightButtonIcon is set.
        Drawable drawable = rightButtonIcon == null
                ? ContextCompat.getDrawable(context, R.drawable.module_title_more_icon) : rightButtonIcon;
        tvRightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        addView(tvRightBtn);
    }
}
