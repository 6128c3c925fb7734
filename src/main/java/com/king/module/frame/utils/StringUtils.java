package com.king.module.frame.utils;

/**
 * 字符串判空工具
 */
public class StringUtils {

    /**
     * @return true for null or ""
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return true for null, "" or the text "null" (as a missing JSON value arrives)
     */
    public static boolean isNullString(String str) {
        return isNullOrEmpty(str) || "null".equalsIgnoreCase(str);
    }

    /**
     * @return true for null or text that is only white space
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
