/*
 * Draws its own verification-code input: a fixed number of underlined slots, each typed character
 * centred above its slot, and a highlighted underline on the slot that takes the next character.
 * onSizeChanged works out the slot geometry, onTextChanged moves the input position and asks for a
 * redraw, and onDraw paints the underlines and then the characters. Because onDraw never calls
 * super, the normal EditText text and background are not drawn. A registered listener is told each
 * time the text reaches full length.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.zenrelin.ahaschool.R;
import com.zenrelin.ahaschool.basic.util.CommonUtil;

public class VerificationCodeEditText extends AppCompatEditText {

    private Context context;

    private Paint bottomLinePaint;
    private Paint textPaint;
    private int bottomLineColor;
    private int bottomLineFocusedColor;

    private int startX;
    private int bottomLineLength;
    private int position = 0;
    private int height;
    private int maxCount = 4;

    private OnTextInputFinished onTextInputFinished;

    public VerificationCodeEditText(Context context) {
        super(context);
        init(context);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initPaint();
        setBackgroundColor(Color.TRANSPARENT);
        setCursorVisible(false);
        // The length filter keeps the text at maxCount characters or fewer, so position never goes
        // past the last slot and charAt in drawText stays in range.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
    }

    private void initPaint() {
        bottomLineColor = getResources().getColor(R.color.divider_transparent_70);
        bottomLineFocusedColor = getResources().getColor(R.color.primary_blue);
        int bottomLineWidth = CommonUtil.dip2px(context, 2.0F);
        bottomLinePaint = getPaint(bottomLineWidth, Paint.Style.FILL, bottomLineColor);
        // The character paint copies the widget's own text colour and size, so text and colour
        // attributes set on the view still apply to the hand-drawn characters.
        textPaint = getPaint(0, Paint.Style.FILL, getTextColors().getDefaultColor());
        textPaint.setTextSize(getTextSize());
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private Paint getPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.height = h;
        // Each slot is w / maxCount wide and startX is half a slot, so slot i is centred at startX
        // * (2i + 1). For example, with w = 400 the centres are 50, 150, 250 and 350, and
        // bottomLineLength = 400 / 6 = 66 makes each line run from centre - 33 to centre + 33.
        this.startX = w / maxCount / 2;
        this.bottomLineLength = w / (maxCount + 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBottomLine(canvas);
        drawText(canvas);
    }

    private void drawBottomLine(Canvas canvas) {
        for (int i = 0; i < maxCount; i++) {
            int indexX = startX + i * 2 * startX;
            // Only the slot at the next input index is highlighted. Once all four characters are
            // entered, position equals maxCount, so no slot matches and every line takes the
            // normal colour.
            if (i == position) {
                bottomLinePaint.setColor(bottomLineFocusedColor);
            } else {
                bottomLinePaint.setColor(bottomLineColor);
            }
            canvas.drawLine(indexX - bottomLineLength / 2, height, indexX + bottomLineLength / 2, height, bottomLinePaint);
        }
    }

    private void drawText(Canvas canvas) {
        for (int i = 0; i < position; i++) {
            int indexX = startX + i * 2 * startX;
            String text = getText().charAt(i) + "";
            Rect bounds = new Rect(indexX - bottomLineLength / 2, 0, indexX + bottomLineLength / 2, height);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            float top = fontMetrics.top;
            float bottom = fontMetrics.bottom;
            // Moving the baseline by minus the average of top (negative) and bottom centres the
            // glyph box vertically. For example, with height 100, top -40 and bottom 10: 50 + 20 -
            // 5 = 65.
            int baseLineY = (int) (bounds.centerY() - top / 2 - bottom / 2);
            canvas.drawText(text, bounds.centerX(), baseLineY, textPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // start + lengthAfter is the end of the changed span. Because onSelectionChanged keeps the
        // cursor at the end, this is the text length. Typing a third character gives 2 + 1 = 3,
        // and deleting it gives 2 + 0 = 2.
        position = start + lengthAfter;
        // This fires every time the text reaches maxCount. After a deletion and a retype, the
        // listener is called again.
        if (onTextInputFinished != null && position == maxCount) {
            onTextInputFinished.onTextFinished(text.toString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed cursor is always pushed to the end, so edits can only append or remove the
        // last character. This keeps position in line with the number of characters drawn.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    public void clear() {
        // Setting empty text runs onTextChanged with start 0 and lengthAfter 0, which resets
        // position to 0 and redraws the empty slots.
        setText("");
    }

    /**
     * Registers the full-length listener. Passing null turns the notification off.
     */
    public void OnTextInputFinished(OnTextInputFinished onTextInputFinished) {
        this.onTextInputFinished = onTextInputFinished;
    }

    public interface OnTextInputFinished {
        void onTextFinished(String text);
    }
}
