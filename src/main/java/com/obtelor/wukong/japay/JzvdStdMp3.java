/*
 * Customizes the JzvdStd player with its own layout and a pay gate, and keeps the thumbnail
 * visible in the playing and paused states. The startPay flag from PayEvent decides what taps do.
 * While the flag is set, thumbnail and start-button taps skip the player's own handling. The start
 * button still reports 1 to the click listener first. Callers set the flag through setBuyPay and
 * hide the fullscreen button through setFullscreenGone.
 */
package com.obtelor.wukong.japay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.jzvd.JzvdStd;

import com.king.module.frame.listener.NormalListener;
import com.obtelor.wukong.R;

public class JzvdStdMp3 extends JzvdStd implements PayEvent {

    private NormalListener<Integer> clickNormalListener;
    private boolean startPay;

    public JzvdStdMp3(Context context) {
        super(context);
    }

    public JzvdStdMp3(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_standard_mp3;
    }

    public void setClickNormalListener(NormalListener<Integer> clickNormalListener) {
        this.clickNormalListener = clickNormalListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb) {
            if (!isBuyPay()) {
                // Thumbnail taps only toggle the controls here and never reach super.onClick, even
                // when not gated.
                onClickUiToggle();
            }
        } else if (v.getId() == R.id.start) {
            // The listener fires before the gate check, so it hears start taps even while
            // isBuyPay() is true.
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
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        // This is set after super, so this visibility overrides whatever the parent state change
        // chose. The same pattern repeats in the three pause and playing overrides below.
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        thumbImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void startVideo() {
        super.startVideo();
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
        // GONE removes the button from layout rather than only hiding it.
        fullscreenButton.setVisibility(gone ? GONE : VISIBLE);
    }
}
