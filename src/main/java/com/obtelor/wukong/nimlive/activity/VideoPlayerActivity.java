/*
 * Shows a full-screen page whose JzvdStd player is set up with the URL from the intent and started
 * in initData. The screen has no presenter. All Jzvd players are released on pause, and back is
 * first offered to Jzvd, which consumes it when it has something to handle.
 */
package com.obtelor.wukong.nimlive.activity;

import android.app.Activity;
import android.content.Intent;

import com.king.module.frame.immersionbar.ImmersionBarEvent;
import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.R;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * Plays one video (a course video opened from a web page) full screen.
 */
public class VideoPlayerActivity extends BaseActivity<MvpPresenter> {

    private static final String EXTRA_URL = "intent_extra_video_url";

    public static void startActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected MvpPresenter initInjector() {
        // Null because this screen has no presenter.
        return null;
    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.full_screen;
    }

    @Override
    protected void initData() {
        JzvdStd player = findViewById(R.id.video_player);
        // Sets an empty title. SCREEN_NORMAL keeps the player at its layout size, while the window
        // is made full screen through ImmersionBarStates.
        player.setUp(getIntent().getStringExtra(EXTRA_URL), "", Jzvd.SCREEN_NORMAL);
        player.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback whenever the screen is hidden.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Returns early when Jzvd has handled the press, so the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
