/*
 * Screen with two entry fields and three buttons: two start audience playback through
 * LivePlayHolder.AidiencePlayImpl with the entered room number or URL, and one starts anchor
 * streaming with fixed quality and category. initBundle runs the generated dispatcher's check for
 * camera, microphone, phone-state and storage permissions before any view is bound. initData
 * registers a receiver for the "LiveStreamingStopFinished" action, which switches the first
 * button's label and enabled state according to the broadcast's extra.
 */
package com.obtelor.wukong.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.king.module.frame.mvp.MvpPresenter;
import com.king.module.frame.ui.BaseActivity;
import com.king.module.frame.utils.StringUtils;
import com.obtelor.wukong.R;
import com.obtelor.wukong.nimlive.LivePlayHolder;
import com.obtelor.wukong.nimlive.catalog.AudiencePlay;
import com.obtelor.wukong.nimlive.catalog.LivePlayCat;
import com.obtelor.wukong.nimlive.catalog.LiveQuality;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/** 关注房间界面  */
@RuntimePermissions
public class LivePlayActivity extends BaseActivity {

    private EditText fjHao;
    private EditText fjUrl;
    private TextView guangzong;
    private TextView guangzongUrl;
    private TextView zhubo;

    private boolean stopLiveFinished = true;
    private MsgReceiver msgReceiver;

    /**
     * Fixed settings passed to anchorPlayImpl; nothing on this screen changes them, and the
     * receiver reads livePlayCat to decide whether to re-enable the button.
     */
    private LiveQuality liveQuality = LiveQuality.QUALITY_SD;
    private LivePlayCat livePlayCat = LivePlayCat.AUDIO_VIDEO;

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // If every permission is already held this calls liveNeeds at once; otherwise it goes to
        // liveRationale or the system dialog, with the answer arriving in
        // onRequestPermissionsResult.
        LivePlayActivityPermissionsDispatcher.liveNeedsWithPermissionCheck(LivePlayActivity.this);
    }

    @Override
    protected void initData() {
        super.initData();
        initReceiver();
    }

    private void initReceiver(){
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The action name doubles as the int extra key that MsgReceiver reads.
        intentFilter.addAction("LiveStreamingStopFinished");
        registerReceiver(msgReceiver, intentFilter);
    }

    @Override
    protected void bindView() {
        super.bindView();
        fjHao = findViewById(R.id.fj_hao);
        fjUrl = findViewById(R.id.fj_url);
        guangzong = findViewById(R.id.guangzong);
        guangzongUrl = findViewById(R.id.guangzong_url);
        zhubo = findViewById(R.id.zhubo);
    }

    @Override
    protected void bindEvent() {
        super.bindEvent();

        guangzong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudiencePlay audiencePlay = AudiencePlay.room_number;
                String roomNumer = fjHao.getText().toString();
                // When StringUtils.isNullString reports the text as missing, a toast asks for
                // input and no playback starts.
                if (StringUtils.isNullString(roomNumer)){
                    showToast("请输入房间号");
                    return;
                }
                audiencePlay.targetSet(roomNumer);
                LivePlayHolder.AidiencePlayImpl(LivePlayActivity.this,audiencePlay);
            }
        });
        guangzongUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudiencePlay audiencePlay = AudiencePlay.room_number;
                String roomNumer = fjUrl.getText().toString();
                if (StringUtils.isNullString(roomNumer)){
                    showToast("请输入房间URL");
                    return;
                }
                audiencePlay.targetSet(roomNumer);
                LivePlayHolder.AidiencePlayImpl(LivePlayActivity.this,audiencePlay);
            }
        });
        zhubo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePlayHolder.anchorPlayImpl(LivePlayActivity.this,liveQuality,
                        livePlayCat);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the dispatcher, which maps request code 3 to liveNeeds, liveDenied
        // or liveNeverAsk.
        LivePlayActivityPermissionsDispatcher.onRequestPermissionsResult(LivePlayActivity.this,requestCode,grantResults);
    }

    /**
     * This permission list matches the dispatcher's PERMISSION_LIVENEEDS array; the body is empty,
     * so a grant starts nothing on this screen.
     */
    @NeedsPermission({Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void liveNeeds() {
    }
    /**
     * Called in place of the system dialog when a rationale is due; the request's proceed would
     * reopen the dialog and its cancel would route to liveDenied.
     */
    @OnShowRationale({Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void liveRationale(final PermissionRequest request) {
    }



    @OnPermissionDenied({Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void liveDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void liveNeverAsk() {
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected MvpPresenter initInjector() {
        // This screen has no presenter, so the base class receives null.
        return null;
    }

    //接受广播消息
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which takes the else branch and disables the button.
            int stop_live_finished = intent.getIntExtra("LiveStreamingStopFinished",0);
            if (stop_live_finished == 1) {
                // Re-enabled only when the category includes audio or video, though the label is
                // reset either way.
                if (livePlayCat.isAudio() || livePlayCat.isVideo())
                    guangzong.setEnabled(true);
                guangzong.setText("确定");
            } else {
                guangzong.setEnabled(false);
                guangzong.setText("直播停止中...");
            }
        }
    }
}
