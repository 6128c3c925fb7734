/*
 * Both static entry points show a progress dialog that the user can cancel, then make one server
 * request: room info for an audience member, or a new room for an anchor. Each callback caches the
 * returned RoomInfoEntity in DemoCache and dismisses the dialog. A one-element boolean array is
 * set by the dialog's cancel listener and read by the success callback, so a cancelled entry is
 * not carried further. The anchor path fills a PublishParam from the chosen quality and category
 * and then launches LiveRoomActivity.
 */
package com.obtelor.wukong.nimlive;

import android.content.DialogInterface;

import com.king.module.frame.ui.BaseActivity;
import com.obtelor.wukong.nim.DemoCache;
import com.obtelor.wukong.nimlive.activity.LiveRoomActivity;
import com.obtelor.wukong.nimlive.catalog.AudiencePlay;
import com.obtelor.wukong.nimlive.catalog.LivePlayCat;
import com.obtelor.wukong.nimlive.catalog.LiveQuality;
import com.obtelor.wukong.nimlive.liveStreaming.PublishParam;
import com.obtelor.wukong.nimlive.server.DemoServerHttpClient;
import com.obtelor.wukong.nimlive.server.entity.RoomInfoEntity;
import com.netease.nim.uikit.nim.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.nim.common.util.log.LogUtil;

public class LivePlayHolder {

    private static final String TAG = "LivePlayHolder";

    /**
     * Looks up the room by the play's category and target, and on success continues only if the
     * room is live and entry was not cancelled.
     */
    public static void AidiencePlayImpl(final BaseActivity context ,
                                        final AudiencePlay audiencePlay) {
        // An array is used because the anonymous listener and callback can only capture
        // effectively final locals, yet both must share a mutable flag.
        final boolean[] cancelEnterRoom = new boolean[1];
        // Touching outside does not close the dialog, so the cancel listener is the route that
        // sets the flag.
        DialogMaker.showProgressDialog(context, null, "进入房间中", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelEnterRoom[0] = true;
            }
        }).setCanceledOnTouchOutside(false);


        DemoServerHttpClient.getInstance().getRoomInfo(audiencePlay.getCat(), audiencePlay.targetGet(), new DemoServerHttpClient.DemoServerHttpCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(RoomInfoEntity entity) {
                DialogMaker.dismissProgressDialog();
                // The cache is written before the status check, so it holds the entity even when
                // the room turns out not to be live.
                DemoCache.setRoomInfoEntity(entity);
                // Only statuses 1 and 3 pass; any other value shows a toast and goes no further.
                if (entity.getStatus() != 1 && entity.getStatus() != 3) {
                    context.showToast("当前房间, 不在直播中");
                } else {
                    // The request is not aborted on cancel, so cancellation is checked here after
                    // the response arrives.
                    if (!cancelEnterRoom[0]) {

                        switch (audiencePlay) {
                            case room_number:

                                break;
                            case room_address:

                                break;

                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                context.showToast(errorMsg);
                DialogMaker.dismissProgressDialog();
            }
        });
    }

    public static void anchorPlayImpl(final BaseActivity activity ,
                                      final LiveQuality liveQuality ,
                                      final LivePlayCat livePlayCat) {
        final boolean[] cancelAnchorRoom = new boolean[]{false};
        DialogMaker.showProgressDialog(activity, null, "创建房间中", true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelAnchorRoom[0] = true;
            }
        }).setCanceledOnTouchOutside(false);

        DemoServerHttpClient.getInstance().createRoom(activity, new DemoServerHttpClient.DemoServerHttpCallback<RoomInfoEntity>() {
            @Override
            public void onSuccess(RoomInfoEntity entity) {
                // Concatenating with an empty string turns the room id into its text form whatever
                // its numeric type.
                final String roomId = entity.getRoomid() + "";
                final String pushUrl = entity.getPushUrl();
                LogUtil.i(TAG, "live roomId:" + roomId);
                LogUtil.i(TAG, "live stream url:" + pushUrl);

                DemoCache.setRoomInfoEntity(entity);
                PublishParam param = new PublishParam();
                param.pushUrl = pushUrl;
                param.definition = liveQuality.getQualityName();
                param.openVideo = livePlayCat.isVideo();
                param.openAudio = livePlayCat.isAudio();
                param.useFilter = livePlayCat.isUseFilterr() ;
                param.faceBeauty = livePlayCat.isFaceBeauty() ;
                // A cancelled request still leaves the new entity cached above; only the activity
                // launch is skipped.
                if (!cancelAnchorRoom[0]) {
                    LiveRoomActivity.startLive(activity, roomId, param);
                }
                // The dialog is dismissed on success whether or not the live screen was started.
                DialogMaker.dismissProgressDialog();
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // The code is appended to the message, for example "timeout" and 408 give
                // "timeout:408".
                activity.showToast(errorMsg + ":" + code);
                DialogMaker.dismissProgressDialog();
            }
        });
    }


}
