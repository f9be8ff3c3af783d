/*
 * Date helpers built on SimpleDateFormat with Locale.CHINA and the device's default time zone.
 * Output defaults to "yyyy.MM.dd HH:mm:ss". getTime(long) and getTimeFromThousand take seconds,
 * while getTimeNoThousand and getMillisecondTime take milliseconds. isToDay compares calendar
 * days, and convertToLong parses text back to milliseconds.
 */
package com.pelritec.sdk.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PelriTecDateUtils {

    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

    public static final String YY_MM_dd_hh_mm_ss = "yy-MM-dd HH:mm:ss";

    public static final String SPOT_YYYY_MM_DD_HH_MM_SS = "yyyy.MM.dd HH:mm:ss";

    public static String getTime(String format, Date date) {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.CHINA);

        return simpleDateFormat.format(date);

    }

    public static String getTime(Date date) {

        return getTime(SPOT_YYYY_MM_DD_HH_MM_SS, date);
    }

    public static String getNowTime() {

        return getTime(new Date());
    }

    /**
     * 秒转String
     * @param time Long
     * @return String
     */
    public static String getTime(long time) {

        // The argument is in seconds, so it goes through the path that multiplies by 1000.
        return getTimeFromThousand(SPOT_YYYY_MM_DD_HH_MM_SS, time);
    }

    /**
     * 秒转String
     * @param timestamp Long
     * @return String
     */
    public static String getTimeFromThousand(String format, long timestamp) {

        // 乘1000L 转为毫秒
        return getTime(format, new Date(timestamp * 1000L));
    }

    public static String getTimeNoThousand(String format, long timeFetched) {

        // 不乘1000L 毫秒
        return getTime(format,new Date(timeFetched));
    }

    public static String getMillisecondTime(long timeFetched){

        // The argument is in milliseconds and is used as it is.
        return getTimeNoThousand(SPOT_YYYY_MM_DD_HH_MM_SS, timeFetched);
    }

    public static boolean isToDay(String timeFetched) {

        // 时间戳 毫秒
        Date messageDate = new Date(Long.parseLong(timeFetched));

        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        // Today's year, month and day are read in the default time zone, the same zone used for
        // the message date, so the two are compared on the same basis.
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DATE);

        //calendarMessage设置为传入的时间，与今日时间对比
        Calendar calendarMessage = Calendar.getInstance();
        calendarMessage.setTime(messageDate);

        int y_ = calendarMessage.get(Calendar.YEAR);
        int m_ = calendarMessage.get(Calendar.MONTH);
        int d_ = calendarMessage.get(Calendar.DATE);

        //同一天则表示是今天
        return y == y_ && m == m_ && d == d_;
    }

    public static long convertToLong(String date, String format) {
        try {
            // A null or empty date skips parsing and returns 0.
            if (!TextUtils.isEmpty(date)) {
                if (TextUtils.isEmpty(format))
                    format = SPOT_YYYY_MM_DD_HH_MM_SS;
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                Date d = sdf.parse(date);
                // Returns milliseconds, so the result matches getTimeNoThousand, not the
                // seconds-based getTime(long).
                return d.getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse failures are caught and also return 0, so 0 stands both for bad input and for the
        // epoch.
        return 0;
    }
}
