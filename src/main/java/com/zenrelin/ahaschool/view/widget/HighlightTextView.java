/*
 * Shows text whose em-tagged segments are colored and whose surroundings are trimmed to a short
 * window. Each setText call stores the raw string, then matcherSignText collects every tagged
 * segment in order as a HighLightStringBen. It rebuilds a SpannableStringBuilder from some left
 * context, the colored segments joined by the raw text between them, and all text after the last
 * segment. At most two leading punctuation or blank characters are then dropped.
 */
package com.zenrelin.ahaschool.view.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zenrelin.ahaschool.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextView extends AppCompatTextView {

    /**
     * Raw text from the latest setText call, tags included; the offsets in HighLightStringBen
     * point into it.
     */
    private String mOriginalText = "";
    private final int MAX_LENGTH = 30;

    /**
     * Non-greedy, so each opening em tag pairs with the nearest closing one, and separate tag
     * pairs become separate matches.
     */
    private final String pattern = "<em>(.*?)</em>";
    private final String punPattern = "\\p{P}"; //标点符号正则

    public HighlightTextView(Context context) {
        super(context);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The styled result replaces the caller's text, so getText returns the trimmed, tag-free
        // version; null shows as empty.
        mOriginalText = text == null ? "" : text.toString();
        super.setText(matcherSignText(), type);
    }


    private SpannableStringBuilder matcherSignText() {
        if (TextUtils.isEmpty(mOriginalText)) {
            return new SpannableStringBuilder("");
        }
        Matcher matcher = Pattern.compile(pattern).matcher(mOriginalText);
        List<HighLightStringBen> highLightList = new ArrayList<>();
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            highLightList.add(new HighLightStringBen(mOriginalText.substring(start, end), start, end));
        }
        // Without any tag, the raw text is shown unchanged, with no trimming and no punctuation
        // removal.
        if (highLightList.isEmpty()) {
            return new SpannableStringBuilder(mOriginalText);
        }

        SpannableStringBuilder highLightText = new SpannableStringBuilder();
        for (int i = 0; i < highLightList.size(); i++) {
            HighLightStringBen highLight = highLightList.get(i);
            SpannableStringBuilder item = new SpannableStringBuilder(highLight.content);
            item.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.text_high_light)), 0, highLight.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            highLightText.append(item);
            if (i < highLightList.size() - 1) {
                //拼接下一个高亮开始到当前高亮的结束之间的文字
                HighLightStringBen nextHighLight = highLightList.get(i + 1);
                // Gap text goes in uncolored, so highLightText reads as the original from the
                // first highlight to the last, minus the tags.
                highLightText.append(mOriginalText.substring(highLight.end, nextHighLight.start));
            }
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        // Left context is kept only when the highlighted run is shorter than MAX_LENGTH. Example:
        // 'abcdefghij', then em-tagged 'key', then 'xyz' gives start 10, run length 3 and count
        // (30-3)/2 = 13. Since 10 <= 13, all of 'abcdefghij' is kept. With start 20, only the 13
        // characters from index 7 are kept.
        if (highLightText.length() < MAX_LENGTH) {
            //从左往右取出居中的文本
            int count = (MAX_LENGTH - highLightText.length()) / 2;
            HighLightStringBen firstHighLight = highLightList.get(0);
            if (firstHighLight.start <= count) {
                //拼接左边一部分
                builder.append(mOriginalText.substring(0, firstHighLight.start));
            } else {
                //拼接左边一部分
                builder.append(mOriginalText.substring(firstHighLight.start - count, firstHighLight.start));
            }
        }
        //添加高亮
        builder.append(highLightText);
        //拼接最后文本
        builder.append(mOriginalText.substring(highLightList.get(highLightList.size() - 1).end));

        //判断第一个和第二个字符是否的标点符号
        if (builder.length() > 0 && isPunctuation(builder.charAt(0) + "")) {                //判断第一个字符是否的标点符号
            // The left cut can begin on punctuation or a space; removing it shifts the spans left
            // with the text.
            builder.replace(0, 1, "");
            if (builder.length() > 0 && isPunctuation(builder.charAt(0) + "")) {            //判断第二个字符是否的标点符号
                builder.replace(0, 1, "");
            }
        }
        return builder;
    }

    /**
     * Blank input counts as punctuation; anything else is tested against the Unicode punctuation
     * category P.
     */
    private boolean isPunctuation(String content) {
        if (content.trim().isEmpty()) {
            return true;
        }
        return Pattern.compile(punPattern).matcher(content).find();
    }

    /**
     * content is the segment without tags, start and end are raw offsets that include the tags,
     * and length is the visible length the span covers.
     */
    class HighLightStringBen {
        public String content;
        public int start;
        public int end;
        public int length;

        public HighLightStringBen() {
        }

        public HighLightStringBen(String content, int start, int end) {
            this.content = content.replaceAll("<[.[^>]]*>", "");
            this.start = start;
            this.end = end;
            this.length = this.content.length();
        }
    }
}
