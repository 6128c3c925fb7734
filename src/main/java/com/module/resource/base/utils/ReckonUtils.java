/*
 * Exact decimal arithmetic on BigDecimal, plus display formatting for money stored in cents (分).
 * Each arithmetic helper builds its operands from strings, or from int and long through
 * String.valueOf, so results have no binary floating-point error and no primitive overflow. The
 * price helpers go through divide (two decimals) or divide_cut (no decimals), which both truncate
 * toward zero with ROUND_DOWN, and they switch to a 万 suffix above a cutoff. Every method is
 * static and keeps no state.
 */
package com.module.resource.base.utils;

import java.math.BigDecimal;

/**
 * Function: 精准计算
 */
public class ReckonUtils {

    /**
     * 加
     */
    public static BigDecimal add(String v1, String v2) {//参数分别为被加数，加数
        // A null string throws NullPointerException, and text that is not a decimal number throws
        // NumberFormatException; the sum keeps the larger scale of the two, so "1.5" + "2.25"
        // gives 3.75.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2);//返回和的对象表示
    }

    public static BigDecimal add(int v1, int v2) {//参数分别为被加数，加数
        // Adding as BigDecimal avoids int wraparound: Integer.MAX_VALUE + 1 returns 2147483648,
        // not a negative int.
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2);//返回和的对象表示
    }

    public static BigDecimal add(long v1, long v2) {//参数分别为被加数，加数
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.add(b2);//返回和的对象表示
    }

    /**
     * 减
     */
    public static BigDecimal subtract(String v1, String v2) {
        // The scale follows the operands: "5" - "0.50" gives 4.50.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2);//返回差的对象表示
    }

    public static BigDecimal subtract(int v1, int v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2);//返回差的对象表示
    }

    public static BigDecimal subtract(long v1, long v2) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        BigDecimal b2 = new BigDecimal(String.valueOf(v2));
        return b1.subtract(b2);//返回差的对象表示
    }

    /**
     * 乘
     */
    public static BigDecimal multiply(String v1, String v2) {
        // The product's scale is the sum of the operand scales, so "1.5" * "2.25" gives 3.375 with
        // no rounding.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.multiply(b2);//返回积的对象表示
    }

    /**
     * 绝对值abs
     */
    public static BigDecimal abs(String v1) {
        // Only the sign changes and the scale is kept: "-3.10" gives 3.10.
        BigDecimal b1 = new BigDecimal(v1);
        return b1.abs();
    }

    public static BigDecimal abs(int v1) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        return b1.abs();
    }

    public static BigDecimal abs(long v1) {
        BigDecimal b1 = new BigDecimal(String.valueOf(v1));
        return b1.abs();
    }

    /**
     * 除，保留2位小数
     */
    public static BigDecimal divide(String v1, String v2) {
        // A zero divisor throws ArithmeticException. Truncation moves toward zero for both signs:
        // 10/3 gives 3.33 and -10/3 gives -3.33. An exact quotient still carries two places, so
        // 6/3 gives 2.00.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, 2, BigDecimal.ROUND_DOWN);//(保留2位小数) BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    /**
     * 除，若不能整除则无小数
     */
    public static BigDecimal divide_cut(String v1, String v2) {
        // Any remainder is dropped toward zero: 7/2 gives 3 and -7/2 gives -3.
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.divide(b2, 0, BigDecimal.ROUND_DOWN);//(保留0位小数) BigDecimal.ROUND_DOWN（小数部分直接舍去）
    }

    /**
     * 转换为元，保留2位小数，超过1000000分时以万为单位显示
     *
     * @param price 要转换的价格，单位为分
     * @return 转换为元的字符串表示
     */
    public static String PriceConvert(int price) {
        // The cutoff is strict. 1000000 cents stays on the yuan path as 10000.00, while 2345678
        // cents is divided by 1000000 (cents per 万 yuan) to 2.345678, which truncates to 2.34万.
        if (price > 1000000) {
            return ReckonUtils.divide(String.valueOf(price), "1000000") + "万";
        }
        // toPlainString never uses exponent notation; 1999 cents gives 19.99 and 5 cents gives
        // 0.05.
        return ReckonUtils.divide(String.valueOf(price), "100").toPlainString();
    }

    public static String PriceConvert(long price) {
        if (price > 1000000) {
            return ReckonUtils.divide(String.valueOf(price), "1000000") + "万";
        }
        return ReckonUtils.divide(String.valueOf(price), "100").toPlainString();
    }

    /**
     * 转换为元，保留2位小数，超过1000000分时以万为单位显示
     *
     * @param price 要转换的价格，单位为分
     * @param unit  钱的单位标示，如 人民币 为 ￥
     * @return 转换为元的字符串表示
     */
    public static String PriceConvert(int price, String unit) {
        // The unit goes after 万, so 2345678 with "元" gives 2.34万元; a null unit is concatenated as
        // the text "null".
        if (price > 1000000) {
            return ReckonUtils.divide(String.valueOf(price), "1000000") + "万" + unit;
        }
        // Here the quotient becomes text through string concatenation, not toPlainString; 1999
        // with "元" gives 19.99元.
        return ReckonUtils.divide(String.valueOf(price), "100") + unit;
    }

    public static String PriceConvert(long price, String unit) {
        if (price > 1000000) {
            return ReckonUtils.divide(String.valueOf(price), "1000000") + "万" + unit;
        }
        return ReckonUtils.divide(String.valueOf(price), "100") + unit;
    }

    /**
     * 转换为元，舍去小数部分，超过1000000分时以万为单位显示
     *
     * @param price 要转换的价格，单位为分
     * @return 转换为元的字符串表示
     */
    public static String PriceConvertCut(int price) {
        // The cutoff matches PriceConvert but the result has whole units only: 2345678 cents gives
        // 2万 and 199 cents gives 1.
        if (price > 1000000) {
            return ReckonUtils.divide_cut(String.valueOf(price), "1000000") + "万";
        }
        return ReckonUtils.divide_cut(String.valueOf(price), "100").toPlainString();
    }

    public static String PriceConvertCut(long price) {
        if (price > 1000000) {
            return ReckonUtils.divide_cut(String.valueOf(price), "1000000") + "万";
        }
        return ReckonUtils.divide_cut(String.valueOf(price), "100").toPlainString();
    }

    /**
     * 转换为元，舍去小数部分，超过1000000分时以万为单位显示
     *
     * @param price 要转换的价格，单位为分
     * @param unit  钱的单位标示，如 人民币 为 ￥
     * @return 转换为元的字符串表示
     */
    public static String PriceConvertCut(int price, String unit) {
        if (price > 1000000) {
            return ReckonUtils.divide_cut(String.valueOf(price), "1000000") + "万" + unit;
        }
        return ReckonUtils.divide_cut(String.valueOf(price), "100") + unit;
    }

    public static String PriceConvertCut(long price, String unit) {
        if (price > 1000000) {
            return ReckonUtils.divide_cut(String.valueOf(price), "1000000") + "万" + unit;
        }
        return ReckonUtils.divide_cut(String.valueOf(price), "100") + unit;
    }

    /**
     * 相减并转换为元
     * (总价格 - 优惠券) / 100
     * singlePrice 单件价格，单位为分
     * couponPrice 减价项目，单位为分
     *
     * @return BigDecimal 总价格
     */
    public static BigDecimal PriceSubtractCompute(int singlePrice, int couponPrice) {
        // Subtraction happens in cents before the single division, so only one truncation occurs:
        // (1999 - 500) / 100 gives 14.99. A coupon above the price gives a negative result, so
        // (100 - 250) / 100 gives -1.50.
        return new BigDecimal(singlePrice).subtract(new BigDecimal(couponPrice)).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_DOWN);//保留2位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    public static BigDecimal PriceSubtractCompute(long singlePrice, long couponPrice) {
        return new BigDecimal(singlePrice).subtract(new BigDecimal(couponPrice)).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_DOWN);//保留2位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }


    /**
     * 相减并转换为元
     * (总价格 - 优惠券) / 100
     * singlePrice 单件价格，单位为分
     * couponPrice 减价项目，单位为分
     *
     * @return BigDecimal 总价格
     */
    public static BigDecimal PriceSubtractComputeCut(int singlePrice, int couponPrice) {
        // Whole units only: (1999 - 500) / 100 gives 14, and (100 - 250) / 100 gives -1 because
        // truncation moves toward zero.
        return new BigDecimal(singlePrice).subtract(new BigDecimal(couponPrice)).divide(new BigDecimal("100"), 0, BigDecimal.ROUND_DOWN);//保留0位小数，BigDecimal.ROUND_DOWN（小数部分直接舍去）
    }

    public static BigDecimal PriceSubtractComputeCut(long singlePrice, long couponPrice) {
        return new BigDecimal(singlePrice).subtract(new BigDecimal(couponPrice)).divide(new BigDecimal("100"), 0, BigDecimal.ROUND_DOWN);//保留0位小数，BigDecimal.ROUND_DOWN（小数部分直接舍去）
    }

    /**
     * 相加并转换为元
     * (singlePrice + count) / 100
     *
     * @return BigDecimal 总价格
     */
    public static BigDecimal PriceAddCompute(int singlePrice, int count) {
        // The second argument is added in cents before dividing: (150 + 75) / 100 gives 2.25.
        return new BigDecimal(singlePrice).add(new BigDecimal(count)).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_DOWN);//保留2位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    public static BigDecimal PriceAddCompute(long singlePrice, long count) {
        return new BigDecimal(singlePrice).add(new BigDecimal(count)).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_DOWN);//保留2位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    /**
     * 相加并转换为元
     * (singlePrice + count) / 100
     *
     * @return BigDecimal 总价格
     */
    public static BigDecimal PriceAddComputeCut(int singlePrice, int count) {
        return new BigDecimal(singlePrice).add(new BigDecimal(count)).divide(new BigDecimal("100"), 0, BigDecimal.ROUND_DOWN);//保留0位小数，BigDecimal.ROUND_DOWN（小数部分直接舍去）
    }

    public static BigDecimal PriceAddComputeCut(long singlePrice, long count) {
        return new BigDecimal(singlePrice).add(new BigDecimal(count)).divide(new BigDecimal("100"), 0, BigDecimal.ROUND_DOWN);//保留0位小数，BigDecimal.ROUND_DOWN（小数部分直接舍去）
    }

    /**
     * 把一个整数表示为保留1位小数的数值
     */
    public static BigDecimal fraction(int molecule) {
        // Multiplying by 100 and then dividing by 100 at scale 1 returns the same integer with one
        // decimal place, so 7 gives 7.0 and -7 gives -7.0.
        return new BigDecimal(molecule * 100).divide(new BigDecimal("100"), 1, BigDecimal.ROUND_DOWN);//保留1位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    public static BigDecimal fraction(long molecule) {
        return new BigDecimal(molecule * 100).divide(new BigDecimal("100"), 1, BigDecimal.ROUND_DOWN);//保留1位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    /**
     * 把一个浮点数表示为保留1位小数的字符串
     */
    public static String fraction(float molecule) {
        // new BigDecimal(double) takes the exact binary value of molecule * 100 and then truncates
        // to one decimal: 1.5f gives "1.5" and 1.25f gives "1.2".
        return new BigDecimal(molecule * 100).divide(new BigDecimal("100"), 1, BigDecimal.ROUND_DOWN).toPlainString();//保留1位小数，BigDecimal.ROUND_DOWN（多余位数直接舍去）
    }

    /**
     * 当数值大于千时，以万为单位缩短显示
     */
    public static String abridgeThousand(int number) {
        // Above 1000 the number is shown in units of 10000 with two truncated decimals, so 1500
        // gives 0.15万 and 12345 gives 1.23万. Values of 1000 and below print unchanged.
        if (number > 1000) {
            return ReckonUtils.divide(String.valueOf(number), "10000") + "万";
        }
        return String.valueOf(number);
    }

    public static String abridgeThousand(long number) {
        if (number > 1000) {
            return ReckonUtils.divide(String.valueOf(number), "10000") + "万";
        }
        return String.valueOf(number);
    }
}
