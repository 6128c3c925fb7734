package com.module.resource.base.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the account screens: mainland mobile numbers, login passwords, SMS codes and
 * resident ID numbers. Each check answers NULL for an empty input, FALSE for a malformed one and
 * RIGHT otherwise; INIT means "not finished yet, show no warning".
 */
public class MobileNumberUtil {

    public enum NumberState {
        INIT, NULL, FALSE, RIGHT
    }

    public interface NumberListner {
        void Result(NumberState state);
    }

    /** 11 digits, starting 13x-19x. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    /** The SMS verification code: 6 digits. */
    private static final Pattern PHONE_CODE = Pattern.compile("\\d{6}");
    private static final int PASS_MIN_LENGTH = 6;

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static NumberState checkMobile(String number) {
        if (isEmpty(number)) return NumberState.NULL;
        return MOBILE.matcher(number.trim()).matches() ? NumberState.RIGHT : NumberState.FALSE;
    }

    /**
     * Checks a mobile number and reports the state to the listener. While {@code typing} is true,
     * an unfinished number (digits only, shorter than 11) answers INIT instead of FALSE.
     */
    public static void isMobile(String number, boolean typing, NumberListner listener) {
        NumberState state = checkMobile(number);
        if (typing && state == NumberState.FALSE && number.trim().matches("\\d{1,10}")) {
            state = NumberState.INIT;
        }
        if (listener != null) listener.Result(state);
    }

    /** A login password has at least 6 characters. */
    public static NumberState checkLoginPass(String pass) {
        if (pass == null || pass.isEmpty()) return NumberState.NULL;
        return pass.length() >= PASS_MIN_LENGTH ? NumberState.RIGHT : NumberState.FALSE;
    }

    public static NumberState checkPhoneCode(String code) {
        if (isEmpty(code)) return NumberState.NULL;
        return PHONE_CODE.matcher(code.trim()).matches() ? NumberState.RIGHT : NumberState.FALSE;
    }

    /**
     * A resident ID number: 18 characters (17 digits and a check character, X in either case,
     * that matches the weighted sum) or the old 15 digits; the birth date in it must be a real
     * date.
     */
    public static boolean isIDCard(String id) {
        if (id == null) return false;
        id = id.trim().toUpperCase();
        if (id.matches("\\d{15}")) {
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("\\d{17}[\\dX]") || !isDate(id.substring(6, 14))) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK[sum % 11] == id.charAt(17);
    }

    /** yyyyMMdd, a real calendar day from 1900 on. */
    private static boolean isDate(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) return false;
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
        return day <= (month == 2 && leap ? 29 : days[month - 1]);
    }
}
