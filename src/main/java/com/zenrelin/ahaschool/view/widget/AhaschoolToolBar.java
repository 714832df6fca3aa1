/*
 * Toolbar that sets its own id, its title text style and, when the layout asks for it, an extra
 * right-aligned text view. Each constructor runs init, which reads the margin dimension, then the
 * styled attributes, then builds the right text view from them, so that order matters. The
 * right-text setters do nothing when that view was not created. getTitleTextView reaches into the
 * parent Toolbar's private title view by reflection.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;

import java.lang.reflect.Field;

public class AhaschoolToolBar extends Toolbar {
    private int activityMargin;
    private TextView tvRightText;
    private String rightText;
    private int rightTextColor;
    private boolean showRightText;

    public AhaschoolToolBar(Context context) {
        super(context);
        init(context, null);
    }

    public AhaschoolToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AhaschoolToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Like the other right-text setters, this does nothing when the layout gave no rightText and
     * did not set showRightText.
     */
    public void setOnRightTextClickListener(View.OnClickListener onClickListener){
        if (tvRightText != null) {
            tvRightText.setOnClickListener(onClickListener);
        }
    }
    public void setRightText(String text){
        setRightText(text, null);
    }
    /**
     * textColorId is a color resource id resolved through ContextCompat; passing null keeps the
     * current color.
     */
    public void setRightText(String text, Integer textColorId){
        if (tvRightText != null) {
            tvRightText.setText(text);
            if (textColorId != null) {
                tvRightText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
            }
        }
    }
    public void setRightTextVisibility(int visibility){
        if(tvRightText != null) {
            tvRightText.setVisibility(visibility);
        }
    }

    public TextView getRightTextView(){
        return tvRightText;
    }

    /**
     * Reads Toolbar's private mTitleTextView field. Any reflection failure is printed and yields
     * null, and the field itself may also hold null.
     */
    public TextView getTitleTextView(){
        Field field;
        try {
            field = this.getClass().getSuperclass().getDeclaredField("mTitleTextView");
            field.setAccessible(true);
            return (TextView)field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void init(Context context, AttributeSet attrs) {
        activityMargin = (int) context.getResources().getDimension(R.dimen.activity_margin);
        // The id is fixed, so every instance carries R.id.tool_bar.
        setId(R.id.tool_bar);
        setTitleTextAppearance(context, R.style.TitleText);
        initAttributes(context, attrs);
        initRightTextView(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // attrs is null for the one-argument constructor. The defaults are then text_gray_light
        // for the color and false for showRightText, and recycle releases the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AhaschoolToolBar);
        rightText = typedArray.getString(R.styleable.AhaschoolToolBar_rightText);
        rightTextColor = typedArray.getColor(R.styleable.AhaschoolToolBar_rightTextColor, ContextCompat.getColor(context, R.color.text_gray_light));
        showRightText = typedArray.getBoolean(R.styleable.AhaschoolToolBar_showRightText, false);
        typedArray.recycle();
    }
    private void initRightTextView(Context context) {
        // The view is added only if there is text or showRightText is true; it gets button_height
        // height, end gravity and activityMargin padding on both sides.
        if(!TextUtils.isEmpty(rightText) || showRightText) {
            tvRightText = new TextView(context);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.button_height));
            layoutParams.gravity = Gravity.END;
            tvRightText.setLayoutParams(layoutParams);
            tvRightText.setGravity(Gravity.CENTER);
            tvRightText.setPadding(activityMargin, 0, activityMargin, 0);
            tvRightText.setTextColor(rightTextColor);
            tvRightText.setText(rightText);
            addView(tvRightText);
        }
    }
}
