// Stand-in for Netease's IM UI kit (its missing part, written over the in-process IM SDK stand-in): the chat screen's base: reads the peer account and shows the message fragment.
package com.netease.nim.uikit.nim.business.session.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.netease.nim.uikit.nim.business.session.fragment.MessageFragment;

public abstract class BaseMessageActivity extends AppCompatActivity {
    protected String sessionId;

    protected abstract MessageFragment fragment();

    protected abstract int getLayoutId();

    /** Whether the proximity sensor switches audio to the earpiece (no audio messages here). */
    protected abstract boolean enableSensor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ImmersionEvent();
        sessionId = getIntent().getStringExtra("account");
        initData();
        bindView();
        showFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        sessionId = intent.getStringExtra("account");
        showFragment();
    }

    private void showFragment() {
        MessageFragment fragment = fragment();
        getSupportFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
    }

    protected void ImmersionEvent() {
    }

    protected void initData() {
    }

    protected void bindView() {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
