package com.calberia.modular.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.calberia.modular.buildins.UIUtil;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title: the normal colour when deselected, the selected colour (and bold, if asked)
 * when selected.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    protected int mNormalColor = 0xff999999;
    protected int mSelectedColor = 0xff333333;
    private boolean mTypefaceBold;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(16);
        setTextColor(mNormalColor);
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    /** When true, the selected title is drawn bold. */
    public void setTypefaceBold(boolean typefaceBold) {
        mTypefaceBold = typefaceBold;
    }

    protected void showBold(boolean selected) {
        if (mTypefaceBold) {
            setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        showBold(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        showBold(false);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
