/*
 * Shows a view with a 200 ms fade to full opacity, then after a delay (3000 ms by default) fades
 * it out over 2000 ms and sets it to GONE. Both steps are posted to Handlers bound to the calling
 * thread's Looper, so the method must be called on a thread that has one, usually the main thread.
 */
package com.obtelor.wukong.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.View;

public class ViewDelayedHide {

    private static long TIME=3000;
    public static void delayeHide(final View view){
        delayeHide(view,TIME);
    }

    public static void delayeHide(final View view, long time){

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // onAnimationStart makes the view visible, even when alpha is already 1 and the
                // fade itself changes nothing.
                view.animate().alpha(1f).setDuration(200).setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationStart(Animator animation) {
                        view.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // The delay counts from the call and not from the end of the fade-in. With the default
        // 3000 ms, the fade-out starts at 3000 ms and the view goes GONE at about 5000 ms. A delay
        // under 200 ms starts the fade-out while the fade-in is still running.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.animate().alpha(0f).setDuration(2000).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
            }
        }, time);
    }
}
