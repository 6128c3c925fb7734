/*
 * Logs every ApiException passed to putEvent and forwards only those with code 1000 to the
 * analytics error report.
 */
package com.obtelor.wukong.http;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.umeng_wring.ReportEvent;

public class ReportEventHelper implements ReportEvent {

    private static final String TAG = "ReportEventHelper";
    Context mContext;

    public ReportEventHelper(Context context){
        this.mContext=context;
    }

    @Override
    public void putEvent(ApiException api) {
        Log.i(TAG, "putEvent: "+api.getMessage());
        // Any code other than 1000 is only written to the log.
        if (api.getCode() == 1000 ){
            MobclickAgent.reportError(mContext,api);
        }
    }

}
