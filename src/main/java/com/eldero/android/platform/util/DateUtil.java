/*
 * Formats millisecond timestamps either as Chinese relative labels or as yyyy-MM-dd dates. All
 * formatting uses a fresh SimpleDateFormat in the device's default time zone.
 */
package com.eldero.android.platform.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间的工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    public static String formatRelativeTime(long time) {
        String timeString = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowTime = simpleDateFormat.format(new Date());
        String timeTime = simpleDateFormat.format(time);

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        String yesTime = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, -1);
        String theDayBeforeTime = simpleDateFormat.format(calendar.getTime());
        try {

            // Formatting to seconds and parsing back drops milliseconds from both times, so the
            // difference is in whole seconds.
            Date newsdate = simpleDateFormat.parse(timeTime);
            Date date1 = simpleDateFormat.parse(nowTime);
            long l1 = date1.getTime() - newsdate.getTime();
            long mins = l1 / (1000 * 60);//划分为分钟
            // Calendar-day matches are checked before elapsed minutes. For example, 23:50
            // yesterday viewed at 00:10 gives 昨天 rather than 20分钟前.
            if (timeTime.substring(0, 10).equals(yesTime.substring(0, 10))) {
                timeString = "昨天";
            } else if (timeTime.substring(0, 10).equals(theDayBeforeTime.substring(0, 10))) {
                timeString = "前天";
            } else if (mins <= 0) {
                timeString = "1分钟前";
            } else if (mins < 60 && mins > 0) {
                timeString = Math.round(mins) + "分钟前";
            } else if (mins >= 60 && mins < 24 * 60) {
                // Integer division truncates, so 150 minutes gives 2小时前.
                timeString = Math.round(mins / 60) + "小时前";
            } else {
                // Anything a day or more old that is not yesterday or the day before shows only
                // its yyyy-MM-dd part.
                timeString = timeTime.substring(0, 10);

            }
        } catch (ParseException e) {
            // On a parse failure the label stays an empty string.
            e.printStackTrace();
        }
        return timeString;
    }

    public static String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }
}
