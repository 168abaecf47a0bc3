/*
 * Formats and splits times with SimpleDateFormat and DateFormat in the device's default time zone,
 * and builds day-of-week and day-of-month strings from Calendar. The "current" formatters all read
 * the clock through getCurDateByLong. Several methods format a time with the default time-only
 * format and parse it back, which discards the date so only the time-of-day fields remain. Parse
 * failures are printed and replaced by null, 0 or an empty array.
 */
package com.valvafen.ovoparktv.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static String dateTransformBetweenTimeZone(Date date,
                                                      DateFormat format, TimeZone oldTimeZone, TimeZone newTimeZone) {

        // Shifts the instant by the difference of raw offsets, so daylight saving is ignored; from
        // UTC+8 to UTC the value moves back 8 hours, and a format set to the old zone then shows
        // the new zone's wall clock.
        long timestamp = date.getTime() - oldTimeZone.getRawOffset()
                + newTimeZone.getRawOffset();
        return format.format(new Date(timestamp));
    }

    /**
     * 获得当前日期
     */
    public static String getCurDateByString() {
        // EE with Locale.CHINA yields the short Chinese weekday name after the date.
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HH:mm  yyyy年MM月dd日  EE ", Locale.CHINA);
        String dateTime = formatter.format(new Date(getCurDateByLong()));
        return dateTime;
    }

    /**
     * 获得当前时分秒
     */
    public static String getCurHMSByString() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HH:mm:ss SSS", Locale.CHINA);
        String dateTime = formatter.format(new Date(getCurDateByLong()));
        return dateTime;
    }

    /**
     * 获得当前时分秒
     */
    public static String getCurHMSByString2() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HHmmss", Locale.CHINA);
        String dateTime = formatter.format(new Date(getCurDateByLong()));
        return dateTime;
    }

    public static String getCurDateByMonthAndDay() {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "MM月dd日", Locale.CHINA);
        String dateTime = formatter.format(new Date(getCurDateByLong()));
        return dateTime;
    }


    /**
     * 获得time对应的时分秒
     */
    public static String getHMSByString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HH:mm:ss SSS", Locale.CHINA);
        String dateTime = formatter.format(new Date(time));
        return dateTime;
    }

    /**
     * 获得time对应的时分
     */
    public static String getHMByString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "HHmm", Locale.CHINA);
        String dateTime = formatter.format(new Date(time));
        return dateTime;
    }

    /**
     * 获得指定时间的日期
     */
    public static String getCurDateByString(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateTime = formatter.format(new Date(time));
        return dateTime;
    }


    public static int[] splitHM(int time) {
        int hour;
        int minute;
        String str = String.valueOf(time);
        // Pads an HHmm integer to four digits: 905 becomes "0905", giving hour 9 and minute 5.
        // Only the first four characters are read, so 12345 yields hour 12 and minute 34.
        while (str.length() < 4) {
            str = "0" + str;
        }

        hour = Integer.valueOf(str.substring(0, 2));
        minute = Integer.valueOf(str.substring(2, 4));

        return new int[]{hour, minute};

    }

    /**
     * 获得当前时间戳
     */
    public static Long getCurDateByLong() {
        return System.currentTimeMillis();

    }

    /**
     * 获得当前日期时间
     */
    public static Long getCurDayTime() {
        Date date = new Date();
        DateFormat formatter = DateFormat
                .getTimeInstance();

        Long time = null;
        try {
            // Parsing a time-only string fills the missing date fields from the epoch, so the
            // result is milliseconds since the epoch day's local midnight, at the precision the
            // locale's time format keeps. It is null if parsing fails.
            time = formatter.parse(formatter.format(date)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;

    }

    /**
     * 获得time对应的时和分
     */
    public static int[] getIntHoursAndMinutes(long time) {

        DateFormat formatter = DateFormat
                .getTimeInstance();

        int[] timeNow = {};
        try {
            // DateFormat.format accepts the long as a Number of milliseconds; the string is parsed
            // once per field, and the deprecated Date getters read local hours and minutes.
            timeNow = new int[]{
                    formatter.parse(formatter.format(time)).getHours(),
                    formatter.parse(formatter.format(time)).getMinutes(),
            };
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeNow;
    }

    /**
     * 获得time对应的分钟
     */
    public static int getIntMinutes(long time) {

        DateFormat formatter = DateFormat
                .getTimeInstance();

        int minutes = 0;
        try {
            // Returns 0 on parse failure, indistinguishable from minute zero.
            minutes = formatter.parse(formatter.format(time)).getMinutes();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutes;
    }


    /**
     * 获得time对应的秒
     */
    public static int getIntSecond(long time) {
        DateFormat formatter = DateFormat
                .getTimeInstance();

        int second = 0;
        try {
            // Like getIntMinutes, 0 doubles as the failure value.
            second = formatter.parse(formatter.format(time)).getSeconds();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return second;
    }


    /**
     * 获得time对应的时、分、秒
     */
    public static int[] getIntMinutesAndSeconds(long time) {

        DateFormat formatter = DateFormat
                .getTimeInstance();

        int[] timeNow = {};
        try {
            // Despite the name, the array holds three values in order hour, minute, second, or is
            // empty on failure.
            timeNow = new int[]{
                    formatter.parse(formatter.format(time)).getHours(),
                    formatter.parse(formatter.format(time)).getMinutes(),
                    formatter.parse(formatter.format(time)).getSeconds(),
            };
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeNow;
    }


    public static String getWeek() {
        Calendar calendar = Calendar.getInstance();
        int week_index = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7; shifting down by one and mapping Sunday's
        // 0 to 7 gives Monday 1 through Sunday 7.
        week_index = week_index - 1;
        if (week_index == 0) {
            week_index = 7;
        }
        String s_week = String.valueOf(week_index);
        return s_week;
    }


    public static String getMonthDay() {
        Calendar calendar_d = Calendar.getInstance();
        int day = calendar_d.get(Calendar.DAY_OF_MONTH);
        String s_day = String.valueOf(day);

        // Pads single-digit days, so the 5th becomes "05".
        if (s_day.length() == 1) {
            s_day = "0" + s_day;
        }

        return s_day;
    }

}
