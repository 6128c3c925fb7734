/*
 * Named integer response codes: HTTP_SUCESS is 0, and the others are non-zero values from 400 to
 * 777.
 */
package com.obtelor.wukong.http;

public class RequestParameter {

    public static final class Code{
        public static final int HTTP_SUCESS=0;
        public static final int INSUFFICIENT_POWER=401;
        public static final int INSUFFICIENT_BALANCE=410;
        public static final int INSUFFICIENT_ERROR=777;
        public static final int INSUFFICIENT_ERROR_400=400;
        public static final int INSUFFICIENT_ERROR_444=444;
    }

}
