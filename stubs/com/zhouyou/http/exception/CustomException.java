// Stand-in for RxEasyHttp's CustomException (com.zhouyou.http.exception): an error with its own code.
package com.zhouyou.http.exception;

public class CustomException extends Exception {
    private final int errCode;

    public CustomException(String message, int errCode) {
        super(message);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
