/*
 * Converts epoch timestamps and date strings into display text, and compares dates against the
 * current clock. Most formatting methods share one step: a timestamp whose decimal text has fewer
 * than 13 characters is treated as seconds and multiplied by 1000. A new SimpleDateFormat then
 * renders it in the JVM default time zone and locale. The relative-time methods subtract an
 * instant from System.currentTimeMillis() and walk an ordered chain of thresholds, where the first
 * bucket that fits gives the text. The string comparators split yyyy-MM-dd text on dashes and
 * compare the parsed integers field by field, reading today's date from getSystemDayTime or
 * getSystemYearDayTime. Apart from the static constants, calls share no state.
 */
package com.king.module.frame.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Every member is static, so callers use the class name and need no instance.
 */
public class TimeUtils {

    /**
     * Millisecond sizes used only by getTimeFormatText; a month is fixed at 31 days and a year at
     * 12 such months, or 372 days.
     */
    private static final long minute = 60 * 1000;    //60s
    private static final long hour = 60 * minute;    //60min
    private static final long day = 24 * hour;     //24h
    private static final long month = 31 * day;    //31day
    private static final long year = 12 * month;   //12month

    /**
     * 获得 yyyyMM，如 201605
     *
     * @param timestamp 秒或毫秒时间戳
     * @return
     */
    public static String getYM(long timestamp) {
        // Seconds-or-millis rule repeated in most methods below: a value whose decimal text has
        // fewer than 13 characters, such as 1500000000 (10), is treated as seconds and becomes
        // 1500000000000, while a 13-digit value is used as it is.
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // SimpleDateFormat keeps mutable internal state, so each call builds its own instance
        // instead of sharing one; it formats in the default time zone, so one timestamp can give a
        // different month on devices in other zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得 yyyyMMdd，如 20160506
     *
     * @param timestamp 秒或毫秒时间戳
     * @return
     */
    public static String getYMD(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // MM and dd zero-pad, so a four-digit year gives an eight-character result.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得 yyyy/MM/dd，如 2016/05/06
     *
     * @param timestamp 秒或毫秒时间戳
     * @return
     */
    public static String getYYYYMNdd(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得 yyyy年MM月dd日，如 2016年05月06日
     *
     * @param timestamp 秒或毫秒时间戳
     * @return
     */
    public static String getYYYYMNDD(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // The CJK characters are not pattern letters, so SimpleDateFormat copies them through
        // without quoting.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得年
     *
     * @param timestamp
     * @return
     */
    public static String getYear(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得月
     *
     * @param timestamp
     * @return
     */
    public static String getMonth(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得月
     *
     * @param timestamp
     * @return
     */
    public static String getMonth_(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // A single M prints the month without padding, e.g. 5 where getMonth prints 05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("M");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得日
     *
     * @param timestamp
     * @return
     */
    public static String getDay(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得 13：10
     *
     * @param timestamp
     * @return
     */
    public static String getHour(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // HH is the 0–23 hour, so an afternoon time such as 13:10 stays 13:10.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得 01：10
     *
     * @param timestamp
     * @return
     */
    public static String getHour_(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // hh is the 1–12 hour with no AM/PM marker, so 13:10 and 01:10 both render as 01:10, and
        // midnight renders as 12.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 获得周
     *
     * @param timestamp
     * @return
     */
    public static String getSunday(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // E gives the short day-of-week name in the default locale, so the text follows the device
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 是否为今年
     *
     * @param timestamp
     * @return
     */
    public static boolean idCurrentYear(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }

        // Compares the year text of the given instant with that of now, both in the default time
        // zone; equal strings mean the same calendar year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date(millis);
        Date d1 = new Date();
        return dateFormat.format(date).equals(dateFormat.format(d1));
    }

    /**
     * 获得 MM/dd HH:m
     *
     * @param timestamp
     * @return
     */
    public static String getMMddHHmm(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }

        // A single m prints minutes without padding, so five past 13 renders as 13:5.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd HH:m");
        return dateFormat.format(new Date(millis));
    }

    public static String getyyyyMMddHHmm(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return dateFormat.format(new Date(millis));
    }

    /**
     * 超过一天返回 yyyy/MM/dd，否则返回几小时前、几分钟前或刚刚
     *
     * @param ms yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getTimeFormatText(String ms) {
        if (ms == null) {
            return null;
        }
        if (ms.length() == 10) {
            ms.concat("000");
        }
        // The input must be yyyy-MM-dd HH:mm:ss text; a parse failure prints the stack trace and
        // returns null, the same as a null input.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(ms);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        // diff is negative for a time in the future, which passes every check below and returns
        // the just-now text.
        long diff = new Date().getTime() - date.getTime();
        long r = 0;
        // Since day is the smallest of the three date thresholds, any diff above 24 hours returns
        // the date, so the year and month branches give the same text as the day branch.
        if (diff > year) {
            r = (diff / year);
            // Rebuilds the date from the input text rather than from the parsed Date: the part
            // before the first whitespace is split on dashes and joined with slashes, keeping the
            // caller's own padding.
            String[] dateParts = ms.split("\\s")[0].split("-");
            return dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
        }
        if (diff > month) {
            r = (diff / month);
            String[] dateParts = ms.split("\\s")[0].split("-");
            return dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
        }
        if (diff > day) {
            r = (diff / day);
            String[] dateParts = ms.split("\\s")[0].split("-");
            return dateParts[0] + "/" + dateParts[1] + "/" + dateParts[2];
        }
        // Between one and 24 hours the result is whole hours, e.g. 7,300,000 ms / 3,600,000 = 2.
        if (diff > hour) {
            r = (diff / hour);
            return r + "小时前";
        }
        // Exactly 60,000 ms is not above minute, so it still returns the just-now text.
        if (diff > minute) {
            r = (diff / minute);
            return r + "分钟前";
        }
        return "刚刚";
    }

    /**
     * 获得 MM-dd HH:mm
     *
     * @return
     */
    public static String getSystemMitTime() {
        // Reads the current device time in the default time zone; there is no timestamp argument.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        String date = sdf.format(new java.util.Date());
        return date;
    }

    /**
     * 获得 yyyy-MM-dd
     *
     * @return
     */
    public static String getSystemDayTime() {
        // isTime and EndTime take today's date from this zero-padded text.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new java.util.Date());
        return date;
    }

    /**
     * 获得 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getSystemYearDayTime() {
        // newDateIsAMOrPM splits this text into date and time fields, so it must keep the single
        // space between them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new java.util.Date());
        return date;
    }

    /**
     * Parses only month and day; with a ParsePosition it returns null instead of throwing when s
     * does not begin with a match, and fields absent from the pattern, including the year, take
     * SimpleDateFormat's defaults.
     */
    public static Date strToDate(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
        ParsePosition pos = new ParsePosition(0);
        return sdf.parse(s, pos);
    }

    /**
     * @param time s 时间
     * @return 几天前，几月前，几年前
     */
    public static String getTimeRange(String time) {
        // Formats now and parses it back so that now drops its milliseconds, like the parsed
        // argument; both are then compared at whole-second precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String nowDate = sdf.format(date);
        try {
            date = sdf.parse(nowDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date cteateDate = null;
        try {
            // Unparseable input prints the stack trace and returns the empty string.
            cteateDate = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        // Elapsed whole seconds, truncated; a future time gives a negative value that lands in the
        // first branch.
        long between = (date.getTime() - cteateDate.getTime()) / 1000;
        int result = (int) between;

        // Thresholds are tested in order and the first match wins: 125 s gives 2 minutes, 7,300 s
        // gives 2 hours, and 20 days gives the half-month text.
        if (result < 60) {
            return "刚刚";
        } else if (result < 1800) {
            return result / 60 + "分钟前";
        } else if (result < 3600) {
            return "半小时前";
        } else if (result < 86400) {
            return result / 3600 + "小时前";
        } else if (result < seconds_of_15days) {
            return result / 86400 + "天前";
        } else if (result < seconds_of_30days) {
            return "半个月前";
        } else if (result < seconds_of_6months) {
            // Months are counted as 30 days (2,592,000 s), e.g. 100 days = 8,640,000 s / 2,592,000
            // = 3.
            return result / 2592000 + "月前";
        } else if (result < seconds_of_1year) {
            return "半年前";
        } else if (result >= seconds_of_1year) {
            // Years are counted as 360 days (31,104,000 s), the same as seconds_of_1year; when
            // this test is reached it is always true, so the trailing empty return is not reached.
            return result / 31104000 + "年前";
        }
        return "";
    }

    /**
     * Second counts shared by getTimeRange and getTimeBefore, with a 30-day month and a 360-day
     * year; they are compile-time constants, so the methods above can use them before they are
     * declared.
     */
    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_30minutes = 30 * 60;
    private static final int seconds_of_1hour = 60 * 60;
    private static final int seconds_of_1day = 24 * seconds_of_1hour;
    private static final int seconds_of_15days = seconds_of_1day * 15;
    private static final int seconds_of_30days = seconds_of_1day * 30;
    private static final int seconds_of_6months = seconds_of_30days * 6;
    private static final int seconds_of_1year = seconds_of_30days * 12;


    /**
     * 距离现在多久时间
     *
     * @param time 时间戳
     * @return 几天前，几月前，几年前
     */
    public static String getTimeBefore(Long time) {
        // Only a value of exactly 10 digits is scaled here, unlike the fewer-than-13 rule
        // elsewhere, so any other length is read as milliseconds.
        if (time != null) {
            String l = String.valueOf(time);
            if (l.length() == 10) {
                time = time * 1000;
            }
        }

        // The scaling block guards its own unboxing, so this later null check returns the empty
        // string for a null time.
        if (time == null) {
            return "";
        }
        // Elapsed whole seconds go through the same ladder as getTimeRange, written with the named
        // constants; e.g. 40 minutes = 2,400 s gives the half-hour text.
        int temp = (int) ((System.currentTimeMillis() - time) / 1000);

        if (temp < seconds_of_1minute) {
            return "刚刚";
        } else if (temp < seconds_of_30minutes) {
            return temp / 60 + "分钟前";
        } else if (temp < seconds_of_1hour) {
            return "半小时前";
        } else if (temp < seconds_of_1day) {
            return temp / 3600 + "小时前";
        } else if (temp < seconds_of_15days) {
            return temp / 86400 + "天前";
        } else if (temp < seconds_of_30days) {
            return "半个月前";
        } else if (temp < seconds_of_6months) {
            return temp / 2592000 + "月前";
        } else if (temp < seconds_of_1year) {
            return "半年前";
        } else if (temp >= seconds_of_1year) {
            return temp / 31104000 + "年前";
        }
        return "";


    }

    /**
     * @param date yyyy-MM-dd HH:mm:ss
     * @return 按与当前时间的远近格式化的时间，晚于当前年月时返回 null
     */
    public static String newDateIsAMOrPM(String date) {
        // 当前时间
        String[] time = TimeUtils.getSystemYearDayTime().split("\\s+");
        // The current date and time come from getSystemYearDayTime, so both sides are split by the
        // same rules.
        String currentDate = time[0];
        String currentTime = time[1];
        String currentYear = currentDate.split("-")[0];
        String currentMonth = currentDate.split("-")[1];
        String currentDay = currentDate.split("-")[2];

        String currentHour = currentTime.split(":")[0];
        String currentMinute = currentTime.split(":")[1];
        String currentSecond = currentTime.split(":")[2];

        // 用户传入的时间
        String[] newTime = date.split("\\s+");
        // The argument needs a date and a time separated by whitespace, or indexing newTime[1]
        // throws ArrayIndexOutOfBoundsException; fields that are not numbers throw
        // NumberFormatException when parsed below.
        String newDate = newTime[0];
        String newTimeStr = newTime[1];

        String year = newDate.split("-")[0];
        String month = newDate.split("-")[1];
        String day = newDate.split("-")[2];

        String hour = newTimeStr.split(":")[0];
        String minuter = newTimeStr.split(":")[1];
        String second = newTimeStr.split(":")[2];

        // 今年以前
        if (Integer.parseInt(year) < Integer.parseInt(currentYear)) {
            // An earlier year shows year, month and day, then two tabs and hour:minute, keeping
            // the caller's own padding.
            return year + "年" + month + "月" + day + "\t\t" + hour + ":" + minuter;
        } else if (Integer.parseInt(year) == Integer.parseInt(currentYear)) {
            // 今年内
            if (Integer.parseInt(month) < Integer.parseInt(currentMonth)) {
                // 今年以内
                return month + "月" + day + "\t\t" + hour + ":" + minuter;
            } else if (Integer.parseInt(month) == Integer.parseInt(currentMonth)) {
                // 本月内
                if (Integer.parseInt(day) < Integer.parseInt(currentDay)) {
                    // An earlier day in the current month gets the same month-day text as an
                    // earlier month.
                    return month + "月" + day + "\t\t" + hour + ":" + minuter;
                } else {
                    // Today, or a later day of this month, is labelled by hour bands 0–8, 9–11,
                    // 12, 13–19 and 20–23, each with its own prefix, then a tab and hour:minute.
                    if (Integer.parseInt(hour) <= 8) {
                        return "早上" + "\t" + hour + ":" + minuter;
                    } else if (Integer.parseInt(hour) < 12) {
                        return "上午" + "\t" + hour + ":" + minuter;
                    } else if (Integer.parseInt(hour) < 13) {
                        return "中午" + "\t" + hour + ":" + minuter;
                    } else if (Integer.parseInt(hour) < 20) {
                        return "下午" + "\t" + hour + ":" + minuter;
                    } else {
                        return "晚上" + "\t" + hour + ":" + minuter;
                    }
                }
            }
        }
        // Reached for a later year, or for a later month in the current year.
        return null;
    }

    /**
     * @param date yyyy-MM-dd
     * @return 年、月、日均不小于当前日期时为 true
     */
    public static boolean isTime(String date) {
        // 当前时间
        Boolean aBoolean = true;
        // Today's zero-padded parts; Integer.parseInt below makes padding differences irrelevant.
        String[] time = TimeUtils.getSystemDayTime().split("-");
        String currentYear = time[0];
        String currentMonth = time[1];
        String currentDay = time[2];

        // 用户传入的时间
        String[] newTime = date.split("-");
        String year = newTime[0];
        String month = newTime[1];
        String day = newTime[2];

        // Compares year, then month, then day against today's values; a field below today's
        // returns false.
        if (Integer.parseInt(currentYear) <= Integer.parseInt(year)) {
            if (Integer.parseInt(currentMonth) <= Integer.parseInt(month)) {
                if (Integer.parseInt(currentDay) <= Integer.parseInt(day)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * @param date yyyy-MM-dd
     * @return 距今天的天数，不大于 0 时为空字符串
     */
    public static String EndTime(String date) {
        String endTime = "";
        // 当前时间
        String currentData = TimeUtils.getSystemDayTime();
        Date date1 = null;
        Date date2 = null;
        try {
            // Both strings parse to midnight in the default time zone, so their difference is
            // counted in days.
            date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            date2 = new SimpleDateFormat("yyyy-MM-dd").parse(currentData);
        } catch (ParseException e) {
            e.printStackTrace();
            return endTime;
        }
        long diff = date1.getTime() - date2.getTime();
        // Integer division truncates, e.g. three days ahead gives 259,200,000 / 86,400,000 = 3;
        // today or any past date gives zero or less and so the empty string.
        long day = diff / (24 * 60 * 60 * 1000);
        if (day > 0) {
            return String.valueOf(day);
        } else {
            return endTime;
        }
    }

    /**
     * 获取一个月内的天数
     *
     * @return
     */
    public static int getDayOfMonth() {
        // Actual maximum day of the month the calendar is set to, which is the present one, e.g.
        // 30 for a 30-day month.
        Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
        int day = aCalendar.getActualMaximum(Calendar.DATE);
        return day;
    }

    /**
     * @param fromDate
     * @param thruDate
     * @return true 从开始时间在结束时间之前或等于， false从开始时间在结束时间之后
     */
    public static boolean compareTime(String fromDate, String thruDate) {
        Boolean aBoolean = true;
        // Each argument is split on dashes and needs at least three parts, or indexing throws
        // ArrayIndexOutOfBoundsException.
        String year_ = fromDate.split("-")[0];
        String month_ = fromDate.split("-")[1];
        String day_ = fromDate.split("-")[2];

        String start_year = thruDate.split("-")[0];
        String start_month = thruDate.split("-")[1];
        String start_day = thruDate.split("-")[2];


        // Year, then month, then day are compared as numbers, so padding does not matter; equal
        // years with months 3 and 4 return true, and identical dates return true.
        if (Integer.parseInt(year_) == Integer.parseInt(start_year)) {
            if (Integer.parseInt(month_) == Integer.parseInt(start_month)) {
                if (Integer.parseInt(day_) <= Integer.parseInt(start_day)) {
                    return true;
                } else {
                    return false;
                }
            } else if (Integer.parseInt(month_) < Integer.parseInt(start_month)) {
                return true;
            } else {
                return false;
            }
        } else if (Integer.parseInt(year_) < Integer.parseInt(start_year)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得 yyyy年MM月dd日 HH:mm
     *
     * @return
     */
    public static String timestampYMDHMSS(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // Same as getYYYYMNDD, then a space and the 24-hour HH:mm.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String timestamp_YMDHMSS(long timestamp) {
        // Zero or negative input returns the empty string before any formatting; methods without
        // this guard, such as timestamp_YMD, format 0 as the epoch instant in the default time
        // zone.
        if (timestamp <= 0) {
            return "";
        }
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 HHmmssSS
     *
     * @return
     */
    public static String timestamp_HHmmssSS(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // SS prints milliseconds with at least two digits: 5 ms gives 05 and 123 ms gives 123, so
        // the result has eight or nine characters, and input given in seconds always ends in 00.
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmssSS");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 HHmmss
     *
     * @return
     */
    public static String timestamp_HHmmss(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 yyMMddHHmmss
     *
     * @return
     */
    public static String timestamp_YYMMddHHmmss(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // yy keeps only the last two year digits, giving a 12-character string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 yyMMddHHmmssSS
     *
     * @return
     */
    public static String timestamp_YYMMddHHmmssss(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        // As in timestamp_HHmmssSS, SS makes the length 14 or 15 characters, depending on the
        // milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmssSS");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 yyyy-MM-dd
     *
     * @return
     */
    public static String timestamp_YMD(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(millis));
        return date;
    }

    /**
     * 获得 yyyy-MM-dd HH:mm
     *
     * @return
     */
    public static String timestamp_YMDmmdd(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String date = sdf.format(new Date(millis));
        return date;
    }


    /**
     * ****************************时间比较
     * @param timestamp
     * @return true大于等于当前； false小于当前
     */
    public static boolean timeContrast(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }

        long l1 = System.currentTimeMillis();
        // True when the instant is now or later; timeCompare returns the opposite for the same
        // instant, though each reads the clock on its own.
        if (millis >= l1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * ****************************时间比较
     * @param timestamp
     * @return true            当前时间大于该时间； false当前时间小于或等于该时间
     */
    public static boolean timeCompare(long timestamp) {
        String l = String.valueOf(timestamp);
        long millis;
        if (l.length() < 13) {
            millis = timestamp * 1000;
        } else {
            millis = timestamp;
        }

        long l2 = System.currentTimeMillis();
        // Strictly later now than the instant; an instant equal to the clock reading returns
        // false.
        if (l2 > millis) {
            return true;
        } else {
            return false;
        }
    }

}
