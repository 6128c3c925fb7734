/*
 * One piece of styled text whose style options become spans when getSpannable is called.
 * Constructors and setters only store the options; nothing is built until getSpannable. Each style
 * has its own start and end range. An end of 0 means the end of the content and a start of 0 means
 * its beginning, so options set through a constructor cover the whole string. A click listener is
 * attached only when underlining is on, and SpanUtil.SpanSimple supplies the LinkMovementMethod
 * that lets those clicks through. Several TextSpan objects are meant to be joined in order by
 * SpanSimple.
 */
package com.king.module.frame.SpanTextUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.king.module.frame.listener.NormalListener;
import com.king.module.frame.utils.StringUtils;

public class TextSpan {

    private static final String TAG = "TextSpan---";

    private String text_color;
    /**
     * Range pairs for size, color, bold and underline; an end of 0 is replaced by the content
     * length in getSpannable, so a range can never end at index 0.
     */
    private int text_size, size_start, size_end, color_start, color_end,bold_start,bold_end,line_start,line_end;
    private boolean isTextBold, isUnderline;
    private String text_content;
    private Context mContext;
    /**
     * Called with an empty string when the underlined, clickable range is tapped.
     */
    private NormalListener onClickListener;

    //获取显示的文案
    public String getText_content() {
        return text_content;
    }

    public TextSpan(Context context, String content) {
        this.mContext = context;
        this.text_content = content;
    }

    public TextSpan(Context context, String content, String text_color) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
    }


    public TextSpan(Context context, String content, String text_color, boolean isTextBold, boolean isUnderline) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
        this.isTextBold = isTextBold;
        this.isUnderline = isUnderline;
        this.onClickListener = null;
    }

    public TextSpan(Context context, String content, String text_color, boolean isTextBold) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
        this.isTextBold = isTextBold;
        this.isUnderline = false;
        this.onClickListener = null;
    }


    public TextSpan(Context context, String content, String text_color, int text_size, boolean isTextBold) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
        this.text_size  = text_size;
        this.isTextBold = isTextBold;
        this.isUnderline = false;
        this.onClickListener = null;
    }


    public TextSpan(Context context, String content, String text_color, boolean isUnderline, NormalListener clickListener) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
        this.isTextBold = false;
        this.isUnderline = isUnderline;
        this.onClickListener = clickListener;
    }

    public TextSpan(Context context, String content, String text_color, boolean isTextBold, boolean isUnderline, NormalListener clickListener) {
        this.mContext = context;
        this.text_content = content;
        this.text_color = text_color;
        this.isTextBold = isTextBold;
        this.isUnderline = isUnderline;
        this.onClickListener = clickListener;
    }

/*-------------------------------------------------------- 可以单独设置的内容--------------------------------------------------------------------------*/

    public void setText_size(int text_size,int size_start,int size_end) {
        // A text_size of 0 or less leaves the size unchanged, because getSpannable adds a size
        // span only when it is positive.
        this.text_size = text_size;
        this.size_start = size_start;
        this.size_end = size_end;
    }

    public void setText_color(String text_color,int color_start,int color_end) {
        this.text_color = text_color;
        this.color_start = color_start;
        this.color_end = color_end;
    }

    public void setTextBold(boolean isTextBold,int bold_start,int bold_end) {
        this.isTextBold = isTextBold;
        this.bold_start = bold_start;
        this.bold_end = bold_end;
    }

    public void setUnderline(boolean isUnderline,int line_start,int line_end) {
        this.isUnderline = isUnderline;
        this.line_start = line_start;
        this.line_end = line_end;
    }


    public void setOnClickListener(NormalListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The click listener has an effect only if isUnderline is true, since getSpannable attaches
     * the ClickableSpan inside the underline branch.
     */
    public void setUnderline(boolean isUnderline,int line_start, int line_end, NormalListener onClickListener) {
        this.isUnderline = isUnderline;
        this.line_start = line_start;
        this.line_end = line_end;
        this.onClickListener = onClickListener;
    }


    public void setUnderline(boolean isUnderline, String color,int line_start, int line_end, NormalListener onClickListener) {
        // This overload also replaces the text color and uses it for the clickable text. The color
        // range is left as it was, so by default the color still covers the whole content.
        this.text_color = color;
        this.isUnderline = isUnderline;
        this.line_start = line_start;
        this.line_end = line_end;
        this.onClickListener = onClickListener;
    }


    //SP转换参数 用于字体设置
    private static int px2sp(Context context, int size) {
        // Treats size as sp and returns whole pixels for AbsoluteSizeSpan; for example, 16 at a
        // scaled density of 3.0 becomes 48.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
    }


    //在这里构成item（若特殊样式请从这里进行扩展）
    public SpannableString getSpannable() {
        SpannableString word = new SpannableString(text_content);

        //设置字体大小
        if (text_size > 0) {
            // Example: content "Price 99", setText_size(20, 6, 0) sizes characters 6 to 8, which
            // is "99", because the 0 end becomes the length 8.
            word.setSpan(new AbsoluteSizeSpan(px2sp(mContext, text_size)),  size_start, size_end==0?text_content.length():size_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //设置字体颜色
        if (!StringUtils.isNullOrEmpty(text_color)) {
            // Color.parseColor throws IllegalArgumentException on an unrecognized color string, so
            // a bad color fails the whole build.
            word.setSpan(new ForegroundColorSpan(Color.parseColor(text_color)), color_start, color_end==0?text_content.length():color_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        //设置下划线样式
        if (isUnderline) {
            Log.i(TAG, "getSpannable: " + text_content+" length = " + text_content.length());
            word.setSpan(new UnderlineSpan(), line_start, line_end==0?text_content.length():line_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (onClickListener != null) {
                // The ClickableSpan is added only if a listener exists when getSpannable runs.
                // onClick reads the field at tap time, so a listener replaced later is the one
                // that gets called.
                word.setSpan(new ClickableSpan() {
                    //点击触发
                    @Override
                    public void onClick(View widget) {
                        if (onClickListener != null)
                            onClickListener.Result("");
                    }
                    //点击时文字颜色变化
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // super applies the default link color and underline, and text_color then
                        // overrides that color, so the link keeps the piece's own color.
                        super.updateDrawState(ds);
                        if (!StringUtils.isNullOrEmpty(text_color)) {
                            ds.setColor(Color.parseColor(text_color));
                        }
                        ds.setUnderlineText(true);
                    }
                }, line_start, line_end==0?text_content.length():line_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        //设置文字样式
        if (isTextBold) {
            // Bold uses INCLUSIVE_EXCLUSIVE, unlike the other spans, so characters inserted at
            // bold_end are not bolded.
            word.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), bold_start, bold_end==0?text_content.length():bold_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return word;
    }


}
