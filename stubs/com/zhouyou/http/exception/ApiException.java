// Stand-in for RxEasyHttp's ApiException (com.zhouyou.http.exception): every failure of a call, with a code.
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ApiException extends Exception {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1005;
    public static final int NULL_POINTER = 1010;

    private final int code;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Maps any error of a call (server code, network, parsing) to an ApiException. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        // Only four kinds get their own code here; RxEasyHttp's version also separates cases such
        // as HTTP, SSL and unknown-host errors.
        int code = UNKNOWN;
        if (e instanceof SocketTimeoutException) {
            code = TIMEOUT_ERROR;
        } else if (e instanceof IOException) {
            code = NETWORK_ERROR;
        } else if (e instanceof JsonParseException || e instanceof StringIndexOutOfBoundsException) {
            code = PARSE_ERROR;
        } else if (e instanceof NullPointerException) {
            code = NULL_POINTER;
        }
        return new ApiException(code, e.getMessage(), e);
    }
}
