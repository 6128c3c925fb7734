package com.calberia.modular.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calberia.modular.R;
import com.calberia.modular.ScrollState;
import com.calberia.modular.abs.IPagerNavigator;
import com.calberia.modular.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerIndicator;
import com.calberia.modular.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the adapter's titles out in a row (scrolling, or sharing the width in adjust mode), with
 * the adapter's indicator under them, and moves both with the pager.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<IPagerTitleView> mTitles = new ArrayList<>();

    private int mSelectedIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    private int mPosition;
    private float mPositionOffset;
    /** 1 = the title looks selected, 0 = it looks normal. */
    private float[] mLevels = new float[0];

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        View root = LayoutInflater.from(getContext()).inflate(mAdjustMode
                ? R.layout.pager_navigator_layout_no_scroll : R.layout.pager_navigator_layout, this);
        mScrollView = root.findViewById(R.id.scroll_view);
        mTitleContainer = root.findViewById(R.id.title_container);
        ViewGroup indicatorContainer = root.findViewById(R.id.indicator_container);
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            mTitles.add(title);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            indicatorContainer.addView((View) mIndicator,
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mSelectedIndex >= count) {
            mSelectedIndex = 0;
        }
        mPosition = mSelectedIndex;
        mPositionOffset = 0;
        mLevels = new float[count];
        for (int i = 0; i < count; i++) {
            mLevels[i] = i == mSelectedIndex ? 0f : 1f;
            if (i == mSelectedIndex) {
                mTitles.get(i).onSelected(i, count);
            } else {
                mTitles.get(i).onDeselected(i, count);
            }
        }
        applyLevels(mSelectedIndex, 0f, true);
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitles.isEmpty()) {
            return;
        }
        boolean leftToRight = position + positionOffset >= mPosition + mPositionOffset;
        mPosition = position;
        mPositionOffset = positionOffset;
        applyLevels(position, positionOffset, leftToRight);
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        followScroll();
    }

    @Override
    public void onPageSelected(int position) {
        int count = mTitles.size();
        if (position < 0 || position >= count) {
            return;
        }
        int old = mSelectedIndex;
        mSelectedIndex = position;
        if (old != position) {
            if (old < count) {
                mTitles.get(old).onDeselected(old, count);
            }
            mTitles.get(position).onSelected(position, count);
        }
        // The titles take their final look at once (scroll frames, if any, refine it); the
        // indicator and the row's scroll follow the frames.
        applyLevels(position, 0f, position >= old);
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0f, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ScrollState.SCROLL_STATE_IDLE && mSelectedIndex < mTitles.size()) {
            onPageScrolled(mSelectedIndex, 0f, 0);
        }
    }

    /** Gives each title its look for the pager standing at position + offset. */
    private void applyLevels(int position, float offset, boolean leftToRight) {
        int count = mTitles.size();
        for (int i = 0; i < count; i++) {
            float level = i == position ? 1f - offset : (i == position + 1 ? offset : 0f);
            if (level > mLevels[i]) {
                mTitles.get(i).onEnter(i, count, level, leftToRight);
            } else if (level < mLevels[i]) {
                mTitles.get(i).onLeave(i, count, 1f - level, leftToRight);
            }
            mLevels[i] = level;
        }
    }

    /** Keeps the title the pager stands on in the middle of a scrolling row. */
    private void followScroll() {
        if (mScrollView == null || mPosition < 0 || mPosition >= mTitleContainer.getChildCount()) {
            return;
        }
        View current = mTitleContainer.getChildAt(mPosition);
        float center = (current.getLeft() + current.getRight()) / 2f;
        if (mPosition + 1 < mTitleContainer.getChildCount()) {
            View next = mTitleContainer.getChildAt(mPosition + 1);
            center += ((next.getLeft() + next.getRight()) / 2f - center) * mPositionOffset;
        }
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        if (mIndicator != null) {
            List<Rect> titleBounds = new ArrayList<>();
            List<Rect> contentBounds = new ArrayList<>();
            for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
                View v = mTitleContainer.getChildAt(i);
                Rect bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                titleBounds.add(bounds);
                Rect content = new Rect(bounds);
                if (v instanceof TextView) {
                    int textWidth = (int) ((TextView) v).getPaint().measureText(((TextView) v).getText().toString());
                    int inset = Math.max(0, (bounds.width() - textWidth) / 2);
                    content.left += inset;
                    content.right -= inset;
                } else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
                    View c = ((ViewGroup) v).getChildAt(0);
                    content.set(bounds.left + c.getLeft(), bounds.top + c.getTop(),
                            bounds.left + c.getRight(), bounds.top + c.getBottom());
                }
                contentBounds.add(content);
            }
            mIndicator.onTitleBoundsChanged(titleBounds, contentBounds);
        }
        followScroll();
    }
}
