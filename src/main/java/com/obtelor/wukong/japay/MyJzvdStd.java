/*
 * Wraps JzvdStd so a course video can be held behind payment. onClick passes thumbnail and start
 * taps on to the player only while the pay flag is clear, and any other view's click always passes
 * on. A start tap is also reported to the click listener first, whatever the flag says. setBuyPay
 * and isBuyPay keep that flag.
 */
package com.obtelor.wukong.japay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.king.module.frame.listener.NormalListener;
import com.obtelor.wukong.R;

import cn.jzvd.JzvdStd;

/**
 * The video player of a course: JzvdStd's own layout, and like JzvdStdMp3 start and thumbnail
 * taps are held back from the player while the pay flag is set.
 */
public class MyJzvdStd extends JzvdStd implements PayEvent {

    private NormalListener<Integer> clickNormalListener;
    private boolean startPay;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickNormalListener(NormalListener<Integer> clickNormalListener) {
        this.clickNormalListener = clickNormalListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb) {
            if (!isBuyPay()) {
                super.onClick(v);
            }
        } else if (v.getId() == R.id.start) {
            // The listener gets value 1 on every start tap, before the pay check. This lets the
            // caller react, for example by opening the purchase flow, even when playback is held
            // back.
            if (clickNormalListener != null) {
                clickNormalListener.Result(1);
            }
            if (!isBuyPay()) {
                super.onClick(v);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void setBuyPay(boolean startPay) {
        this.startPay = startPay;
    }

    @Override
    public boolean isBuyPay() {
        return startPay;
    }

    @Override
    public void setFullscreenGone(boolean gone) {
        // fullscreenButton belongs to the parent player; GONE hides it without keeping its space.
        fullscreenButton.setVisibility(gone ? GONE : VISIBLE);
    }
}
