/*
 * Null checks plus conversion between millisecond counts and zero-padded hh:mm:ss strings, in both
 * directions.
 */
package com.zenrelin.ahaschool.third.cling.util;

import java.util.Formatter;
import java.util.Locale;

public class Utils {

    public static boolean isNotNull(Object object) {
        return !isNull(object);
    }

    /**
     * 将毫秒转换为时分秒字符串
     */
    public static String getStringTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Integer division drops the leftover milliseconds, and hours are not wrapped at 24, so
        // 90061000 ms gives 90061 s and formats as 25:01:01.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours   = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    /**
     * 将时分秒时间转换为毫秒数
     */
    public static int getIntTime(String strTime){
        if (isNull(strTime)) return 0;

        String[] strArr = strTime.split(":");
        // Fewer than three colon-separated parts yields 0, extra parts are ignored, and a
        // non-numeric part throws NumberFormatException; "01:02:03" gives 3600 + 120 + 3 = 3723
        // seconds, returned as 3723000.
        if (strArr.length < 3) return 0;
        int intTime = Integer.valueOf(strArr[0]) * 3600;
        intTime += Integer.valueOf(strArr[1]) * 60;
        intTime += Integer.valueOf(strArr[2]);
        return intTime * 1000;
    }

    /**
     * 判断引用是否为null
     */
    public static boolean isNull(Object object) {
        return object == null;
    }
}
