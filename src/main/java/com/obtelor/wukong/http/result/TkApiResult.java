package com.obtelor.wukong.http.result;

import com.zhouyou.http.model.ApiResult;

/**
 * The server envelope {code, message, data}; success is code 0. The server's text comes under
 * "message", so it is also what the request path reports as the error message.
 */
public class TkApiResult<T> extends ApiResult<T> {
    private String message;

    public String getMessage() {
        return message;
    }

    @Override
    public String getMsg() {
        return message != null ? message : super.getMsg();
    }
}
