/*
 * Sink to which API errors are handed for event reporting.
 */
package com.zhouyou.http.umeng_wring;

import com.zhouyou.http.exception.ApiException;

public interface ReportEvent {
    void putEvent(ApiException e);
}
