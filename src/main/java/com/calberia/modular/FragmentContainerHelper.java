package com.calberia.modular;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Drives a MagicIndicator without a ViewPager: each selection animates the indicator from the
 * previous page to the new one, as if the pager had scrolled there.
 */
public class FragmentContainerHelper {
    private final MagicIndicator mMagicIndicator;
    private int mLastIndex;
    private int mDuration = 150;
    private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator mAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator;
    }

    public void handlePageSelected(final int selectedIndex) {
        if (selectedIndex == mLastIndex && mAnimator == null) {
            return;
        }
        float from = mLastIndex;
        if (mAnimator != null) {
            from = (float) mAnimator.getAnimatedValue();
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
        mLastIndex = selectedIndex;
        mMagicIndicator.onPageScrollStateChanged(ScrollState.SCROLL_STATE_SETTLING);
        mMagicIndicator.onPageSelected(selectedIndex);
        mAnimator = ValueAnimator.ofFloat(from, selectedIndex);
        mAnimator.setDuration(mDuration);
        mAnimator.setInterpolator(mInterpolator);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                mMagicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                mMagicIndicator.onPageScrolled(selectedIndex, 0f, 0);
                mMagicIndicator.onPageScrollStateChanged(ScrollState.SCROLL_STATE_IDLE);
            }
        });
        mAnimator.start();
    }
}
