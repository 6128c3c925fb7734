/*
 * Static helpers that build styled text from lists of TextTypeSpan or TextSpan items and set the
 * result on a TextView. Each list-based method wraps every item's content in a SpannableString and
 * applies spans across that whole piece. Depending on the method, these spans set color, size,
 * bold or a rounded background. The pieces are appended in list order to one
 * SpannableStringBuilder, and the builder replaces the view's text. An empty list leaves the view
 * with empty text. Color.parseColor throws IllegalArgumentException on a color string it cannot
 * parse, so a single bad item stops the whole update before setText runs.
 */
package com.king.module.frame.SpanTextUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.List;

public class SpanUtil {

    /**
     * 不同标签不同字体转换
     */
    public static void SpanChanging(Context context, TextView textView, List<TextTypeSpan> list) {
        // Each item is padded with two spaces on both sides; the padding lets the rounded
        // background extend a little beyond the visible characters.
        SpannableStringBuilder changeStyle = new SpannableStringBuilder();
        String text;
        for (TextTypeSpan textTypeSpan : list) {
            text = "  " + textTypeSpan.getContent() + "  ";
            SpannableString myString = new SpannableString(text);
            myString.setSpan(new ForegroundColorSpan(Color.parseColor(textTypeSpan.getText_color())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            // Sizes are taken as sp and converted to absolute pixels; for example, 14 at a scaled
            // density of 2.0 becomes a 28 px span.
            myString.setSpan(new AbsoluteSizeSpan(px2sp(context, textTypeSpan.getText_size())), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            if (textTypeSpan.isBackground()) {
                // The background span covers the whole padded piece and, being a ReplacementSpan,
                // draws the text itself in the item's text color, so for these items it replaces
                // the foreground color span.
                myString.setSpan(new RoundBackgroundColorSpan(context,Color.parseColor(textTypeSpan.getBackground_color()), Color.parseColor(textTypeSpan.getText_color()), textTypeSpan.getBackground_radius()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            changeStyle.append(myString);
        }
        textView.setText(changeStyle);
    }


    //SP转换参数 用于字体设置
    private static int px2sp(Context context, int size) {
        // Converts using the display's scaled density, so the result follows the user's font-size
        // setting and truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }


    //设置局部文字大小，且转换成SP
    public static void SpanChangTvSize(Context context, TextView textView, String text, int start, int end, int size) {
        // start and end must lie within text with start not after end, or setSpan throws
        // IndexOutOfBoundsException.
        SpannableString word = new SpannableString(text);
        word.setSpan(new AbsoluteSizeSpan(px2sp(context, size)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(word);
    }


    //设置中划线
    public static void SpanChangStrikethrough(TextView textView, String text, int start, int end) {
        SpannableString word = new SpannableString(text);
        // With INCLUSIVE_EXCLUSIVE, characters inserted at start are struck through, while those
        // inserted at end are not.
        word.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(word);
    }


    /**
     * title 改变
     *
     * @param textTypeSpanList
     */
    public static void SpanReply(TextView more_title, List<TextTypeSpan> textTypeSpanList) {
        SpannableStringBuilder changeStyle = new SpannableStringBuilder();
        String text;
        for (TextTypeSpan textTypeSpan : textTypeSpanList) {
            // Uses one space of padding on each side and sets no size, so items keep the view's
            // current text size.
            text = " " + textTypeSpan.getContent() + " ";
            SpannableString myString = new SpannableString(text);
            myString.setSpan(new ForegroundColorSpan(Color.parseColor(textTypeSpan.getText_color())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (textTypeSpan.isTextStyleBold()) {
                myString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            changeStyle.append(myString);
        }
        more_title.setText(changeStyle);
    }


    /**
     * 多样性文字转换
     */
    public static void SpanDiversity(TextView textView, List<TextTypeSpan> list) {
        SpannableStringBuilder changeStyle = new SpannableStringBuilder();
        String text;
        for (TextTypeSpan textTypeSpan : list) {
            // Only a trailing space is added, so consecutive items are separated by exactly one
            // space, and the last item ends with one.
            text = textTypeSpan.getContent() + " ";
            SpannableString myString = new SpannableString(text);
            myString.setSpan(new ForegroundColorSpan(Color.parseColor(textTypeSpan.getText_color())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (textTypeSpan.isTextStyleBold()) {
                myString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            changeStyle.append(myString);
        }
        textView.setText(changeStyle);
    }


    public static void SpanSimple(TextView tv, TextSpan... span) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.clearSpans();
        for (TextSpan data : span) {
            // Each TextSpan builds its own spans in getSpannable, so the order of the arguments is
            // the order of the pieces in the view.
            builder.append(data.getSpannable());
        }
        // A transparent highlight stops the view from tinting a tapped clickable span with the
        // default highlight color.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setText(builder);
        // LinkMovementMethod is needed for ClickableSpan taps to reach their onClick. Without it,
        // the listeners attached by TextSpan never fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static void SpanTextUtil(Context context, TextView textView, List<TextTypeSpan> textTypeSpanList) {
        SpannableStringBuilder changeStyle = new SpannableStringBuilder();
        String text;
        for (TextTypeSpan textTypeSpan : textTypeSpanList) {
            // No padding is added here, so items run together exactly as their content is written.
            text = textTypeSpan.getContent();
            SpannableString myString = new SpannableString(text);
            myString.setSpan(new AbsoluteSizeSpan(px2sp(context, textTypeSpan.getText_size())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            myString.setSpan(new ForegroundColorSpan(Color.parseColor(textTypeSpan.getText_color())), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (textTypeSpan.isTextStyleBold()) {
                myString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            changeStyle.append(myString);
        }
        textView.setText(changeStyle);
    }
}
