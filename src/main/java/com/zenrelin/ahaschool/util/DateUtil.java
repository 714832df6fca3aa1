/*
 * Converts between date strings, Date objects and epoch milliseconds, and builds display texts for
 * the UI. Most parsing methods read "yyyy-MM-dd HH:mm:ss" with a new SimpleDateFormat per call,
 * then pull fields out of a Calendar and zero-pad them by hand. They catch parse failures and
 * return an empty string, 0 or null instead of throwing. The between-methods chain seconds to
 * minutes to hours to days, and those do throw ParseException. Parsing and Calendar fields use the
 * device's default time zone.
 */
package com.zenrelin.ahaschool.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {


    /**
     * Used only by birthday2YMD, for strings that hold a date without a time.
     */
    public static final String DATE_FORMAT_YMD = "yyyy-MM-dd";

    // 14看上去更直观-显示年月日时分秒  17显示年月日时分秒毫秒  无替换
    public static final String DATE_VISUAL17FORMAT = "yyyy-MM-dd HH:mm:ss SSS";

    /**
     * The pattern that nearly every parsing method here expects, e.g. "2019-04-05 08:30:00".
     */
    public static final String DATE_VISUAL14FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Digits only with no separators, e.g. 20190405083000.
     */
    public static final String DATE_UNDERLINE_FORMAT = "yyyyMMddHHmmss";

    // 显示类型 UI专用 默认显示 - _
    public static final int SHOW_TYPE_DEFAULT = 0;

    // 显示类型 UI专用 中文显示
    public static final int SHOW_TYPE_CH = 1;


    /**
     * 获取当前时间
     *
     * @return 返回格式化后的时间
     */
    public static String getCurrentDateTime(String pattern) {
        // Uses the default locale and time zone. An invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date());
    }

    /**
     * 格式化日期
     */
    public static String format2YMDHM(String date) {
        // Stays empty if parsing fails. A null string fails, and so does a date-only string such
        // as "2019-04-05", which has no time part.
        String retDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            Calendar call = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            call.setTime(format.parse(date));
            // Calendar.MONTH is zero-based, hence the +1. Months below 10 get a leading zero, so
            // April becomes "04".
            String month = String.valueOf(call.get(Calendar.MONTH) + 1);
            if (call.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + month;
            }
            String day = String.valueOf(call.get(Calendar.DATE));
            if (call.get(Calendar.DATE) < 10) {
                day = "0" + day;
            }
            String hour = String.valueOf(call.get(Calendar.HOUR_OF_DAY));
            if (call.get(Calendar.HOUR_OF_DAY) < 10) {
                hour = "0" + hour;
            }
            String minute = String.valueOf(call.get(Calendar.MINUTE));
            if (call.get(Calendar.MINUTE) < 10) {
                minute = "0" + minute;
            }


            // Joins the parts with dots, so "2019-04-05 08:07:00" gives "2019.04.05 08:07". The
            // year is not padded.
            retDate = call.get(Calendar.YEAR) + "." + month + "." + day + " " + hour + ":" + minute;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retDate;
    }

    /**
     * 格式化日期
     */
    public static String format2YMD(String date) {
        String retDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            Calendar call = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            call.setTime(format.parse(date));
            String month = String.valueOf(call.get(Calendar.MONTH) + 1);
            if (call.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + month;
            }
            String day = String.valueOf(call.get(Calendar.DATE));
            if (call.get(Calendar.DATE) < 10) {
                day = "0" + day;
            }

            // Uses the same parsing as format2YMDHM but drops the time, so "2019-04-05 08:07:00"
            // gives "2019.04.05".
            retDate = call.get(Calendar.YEAR) + "." + month + "." + day;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retDate;
    }


    /**
     * 格式化月和日 04.05形式
     */
    public static String format2MD(String date) {
        // Delegates with SHOW_TYPE_DEFAULT, so the result is "MM.dd".
        return format2MD(date, SHOW_TYPE_DEFAULT);
    }

    /**
     * 格式化月和日 04.05 或04月05日
     */
    public static String format2MD(String date, int showType) {
        String retDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            Calendar call = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            call.setTime(format.parse(date));
            String month = String.valueOf(call.get(Calendar.MONTH) + 1);
            if (call.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + month;
            }
            String day = String.valueOf(call.get(Calendar.DATE));
            if (call.get(Calendar.DATE) < 10) {
                day = "0" + day;
            }

            // With SHOW_TYPE_CH, "2019-04-05 08:07:00" gives "04月05日". A showType other than the
            // two constants leaves the result empty even when parsing succeeded.
            if (showType == SHOW_TYPE_DEFAULT) {
                retDate = month + "." + day;
            } else if (showType == SHOW_TYPE_CH) {
                retDate = month + "月" + day + "日";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retDate;
    }


    /**
     * 格式化
     */
    public static String formatLiveQADate(String startDate, String endDate) {
        // Month, day and start time come from startDate; only hour and minute come from endDate. The
        // year is read after call is reset to endDate. Output is "yyyy.MM.dd  HH:mm-HH:mm" with
        // two spaces. Either parse failing gives "".
        String retDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            Calendar call = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);

            call.setTime(format.parse(startDate));
            String month = String.valueOf(call.get(Calendar.MONTH) + 1);
            if (call.get(Calendar.MONTH) + 1 < 10) {
                month = "0" + month;
            }
            String day = String.valueOf(call.get(Calendar.DATE));
            if (call.get(Calendar.DATE) < 10) {
                day = "0" + day;
            }

            //处理 时间显示
            String sHour = String.valueOf(call.get(Calendar.HOUR_OF_DAY));
            String eHour = "";
            if (call.get(Calendar.HOUR_OF_DAY) < 10) {
                sHour = "0" + sHour;
            }
            String sMinute = String.valueOf(call.get(Calendar.MINUTE));
            String eMinute = "";
            if (call.get(Calendar.MINUTE) < 10) {
                sMinute = "0" + sMinute;
            }

            call.setTime(format.parse(endDate));

            eHour = String.valueOf(call.get(Calendar.HOUR_OF_DAY));
            if (call.get(Calendar.HOUR_OF_DAY) < 10) {
                eHour = "0" + eHour;
            }
            eMinute = String.valueOf(call.get(Calendar.MINUTE));
            if (call.get(Calendar.MINUTE) < 10) {
                eMinute = "0" + eMinute;
            }

            // For example, a start of "2019-04-05 19:00:00" and an end of "2019-04-05 20:30:00"
            // give "2019.04.05  19:00-20:30".
            retDate = call.get(Calendar.YEAR) + "." + month + "." + day + "  " + sHour + ":" + sMinute + "-" + eHour + ":" + eMinute;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retDate;
    }


    /**
     * 获取相差天数 按照毫秒算
     */
    public static int differentDaysByMillisecond(String sTime, String eTime) {
        int day = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            // Divides the millisecond difference by 86,400,000 with integer division, so partial
            // days are dropped toward zero. Plus 36 hours gives 1 and minus 36 hours gives -1. Any
            // parse failure leaves 0.
            day = (int) ((format.parse(eTime).getTime() - format.parse(sTime).getTime()) / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }


    /**
     * 计算相差天数
     *
     * @throws ParseException
     */
    public static double daysBetween(String startTime, String endTime) throws ParseException {

        // Each step divides a double, so fractions survive: times 36 hours apart give 1.5 days.
        return hoursBetween(startTime, endTime) / 24;
    }

    /**
     * 计算相差小时
     *
     * @throws ParseException
     */
    public static double hoursBetween(String startTime, String endTime) throws ParseException {
        return minutesBetween(startTime, endTime) / 60;
    }


    /**
     * 计算相差分钟
     *
     * @throws ParseException
     */
    public static double minutesBetween(String startTimeStr, String endTimeStr) throws ParseException {
        return secondesBetween(startTimeStr, endTimeStr) / 60;
    }

    /**
     * 计算相差秒数
     *
     * @throws ParseException
     */
    public static double secondesBetween(String startTimeStr, String endTimeStr) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
        Calendar startCalendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        startCalendar.setTime(format.parse(startTimeStr));
        Calendar endCalendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
        endCalendar.setTime(format.parse(endTimeStr));
        // An end before the start gives a negative value. An unparsable string throws
        // ParseException to the caller, unlike the formatting methods.
        return endCalendar.getTime().getTime() / 1000.0 - startCalendar.getTime().getTime() / 1000.0;
    }


    /**
     * 转换为时间戳
     */
    public static long date2millis(String date) {
        long millis = 0;

        // Null or empty input returns 0 without trying to parse.
        if (TextUtils.isEmpty(date)) {
            return millis;
        }

        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
            // A parse failure is logged and 0 is returned.
            millis = format.parse(date).getTime();
        } catch (Exception e) {
            LogUtil.logError("date2millis", e);
        }

        return millis;
    }


    /**
     * 拼写具体时间
     */
    public static String getTimeString(String date) {
        String result = "";
        if (TextUtils.isEmpty(date)) return result;
        try {
            Locale locale = Locale.SIMPLIFIED_CHINESE;
            SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, locale);
            Calendar call = Calendar.getInstance(Locale.CHINESE);
            Date parsedDate = format.parse(date);
            long timeMillis = parsedDate.getTime();
            long nowMillis = System.currentTimeMillis();
            // Age in whole seconds. A time in the future is clamped to 0, so it reads as under a
            // minute.
            long overtime = (nowMillis - timeMillis) / 1000;//毫秒转成秒
            overtime = overtime < 0 ? 0 : overtime;
            // Under 60 s gives "刚刚", under an hour gives whole minutes and under a day gives whole
            // hours, so 7,300 s ago gives "2小时前". Older dates show "MM-dd" without the year.
            if (overtime < 60) {
                result = "刚刚";
            } else if (overtime < 3600) {
                long min = overtime / 60;
                result = min + "分钟前";
            } else if (overtime < 86400) {
                long hours = overtime / 60 / 60;
                result = hours + "小时前";
            } else {
                call.setTime(parsedDate);
                // Pads month and day to two digits, so 5 March gives "03-05".
                result = (((call.get(Calendar.MONTH) + 1) < 10) ? "0" + (call.get(Calendar.MONTH) + 1) : (call.get(Calendar.MONTH) + 1)) + "-" + (call.get(Calendar.DATE) < 10 ? "0" + call.get(Calendar.DATE) : call.get(Calendar.DATE));
            }
        } catch (Exception e) {
            // On a parse failure the raw input string is returned unchanged, after logging.
            result = date;
            LogUtil.logError("getTimeString", e);
        }

        return result;
    }

    /**
     * 格式化拼团剩余时间
     */
    public static String formatGroupBuyLeftTime(long ms) {
        // Treats the argument as a count of seconds and splits it into hours, minutes and seconds,
        // so 3725 gives "01:02:05". Hours are not capped at 24, so 90000 gives "25:00:00".
        long hour = ms / (60 * 60);
        long minute = (ms - hour * 60 * 60) / 60;
        long second = ms - hour * 60 * 60 - minute * 60;
        return (hour < 10 ? ("0" + hour) : ("" + hour)) + ":" + (minute < 10 ? ("0" + minute) : ("" + minute)) + ":" + (second < 10 ? ("0" + second) : ("" + second));
    }


    /**
     * 获取当期系统日期的年份
     */
    public static int getNowYear() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取当期系统日期的月份
     */
    public static int getNowMonth() {
        Calendar calendar = Calendar.getInstance();

        // Zero-based like Calendar.MONTH, so January is 0. ymd2Age compares against this value.
        return calendar.get(Calendar.MONTH);
    }

    /**
     * 获取当期系统日期的天
     */
    public static int getNowDay() {
        Calendar calendar = Calendar.getInstance();

        return calendar.get(Calendar.DATE);
    }


    /**
     * Pads month and day but prints m as given, so (2015, 3, 7) gives "2015-03-07".
     */
    public static String ymd2Birthday(int y, int m, int d) {
        String month = String.valueOf(m);
        if (m < 10) {
            month = "0" + month;
        }
        String day = String.valueOf(d);
        if (d < 10) {
            day = "0" + day;
        }

        String retDate = "";

        retDate = y + "-" + month + "-" + day;

        return retDate;
    }


    /**
     * Compares m against the zero-based getNowMonth, the same scale birthday2YMD returns. If now
     * is year N and y is N-5, a birthday month already passed gives 5. The same month with d on or
     * before today also gives 5. A birthday still ahead gives 4.
     */
    public static int ymd2Age(int y, int m, int d) {
        int nowYear = getNowYear();
        int nowMonth = getNowMonth();
        int nowDay = getNowDay();

        int age = 0;
        if (y < nowYear) {
            if (m < nowMonth) {
                age = nowYear - y;
            } else if (m == nowMonth) {
                if (d <= nowDay) {
                    age = nowYear - y;
                } else {
                    age = nowYear - y - 1;
                }
            } else {
                age = nowYear - y - 1;
            }
        } else {
            age = 0;
        }

        // Any result of 0 is raised to 1. This covers a birthday less than a year ago and a birth
        // year that is not before the current one.
        if (age == 0) {
            age += 1;
        }

        return age;
    }


    /**
     * 格式化出生日期
     */
    public static int[] birthday2YMD(String date) {
        // Stays null when the string cannot be parsed as "yyyy-MM-dd".
        int[] ymd = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_YMD, Locale.SIMPLIFIED_CHINESE);
            Calendar call = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
            call.setTime(format.parse(date));
            ymd = new int[3];
            ymd[0] = call.get(Calendar.YEAR);
            // The month is stored zero-based, as ymd2Age expects, so "2015-03-07" gives {2015, 2,
            // 7}.
            ymd[1] = call.get(Calendar.MONTH);
            ymd[2] = call.get(Calendar.DATE);
        } catch (ParseException e) {
            LogUtil.logError("birthday2YMD", e);
        }

        return ymd;
    }


    /**
     * 格式化年月日 2019.04.05 或 2019年04月05日
     */
    public static String format2YMD(String date, int showType) {
        // SHOW_TYPE_DEFAULT gives format2YMD's "yyyy.MM.dd" and SHOW_TYPE_CH "yyyy年" before
        // format2MD's "MM月dd日". Any other showType, or a parse failure, returns "".
        String ymd = format2YMD(date);
        if (showType == SHOW_TYPE_DEFAULT || ymd.isEmpty()) {
            return ymd;
        }
        String monthDay = format2MD(date, showType);
        // Takes the year as the text before the first dot of "yyyy.MM.dd", so "2019-04-05
        // 08:00:00" gives "2019年04月05日".
        return monthDay.isEmpty() ? "" : ymd.substring(0, ymd.indexOf('.')) + "年" + monthDay;
    }

    /**
     * 时间戳转换为 yyyy-MM-dd HH:mm:ss，供上面的格式化方法解析
     */
    public static String millis2date(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_VISUAL14FORMAT, Locale.SIMPLIFIED_CHINESE);
        // Produces the pattern the parsing methods read, in the default time zone. Passing the
        // result to date2millis gives back millis with the millisecond part dropped.
        return format.format(new Date(millis));
    }

    /**
     * 距今的天数 按照毫秒算
     */
    public static double daysBetweenByNow(long millis) {
        // Fractional days from millis to now: 12 hours ago gives 0.5, a future time is negative.
        return (System.currentTimeMillis() - millis) / (1000.0 * 60 * 60 * 24);
    }

    /**
     * 相差的自然日天数
     */
    public static int differentDays(long startMillis, long endMillis) {
        // Counts calendar days, not 24-hour blocks: 23:00 to 01:00 the next day gives 1. An end
        // before the start gives a negative count.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(startMillis);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(endMillis);
        int startYear = startCalendar.get(Calendar.YEAR);
        int endYear = endCalendar.get(Calendar.YEAR);
        // Starts from the day-of-year difference. From day 365 of one year to day 2 of the next,
        // this gives -363 before the loop.
        int days = endCalendar.get(Calendar.DAY_OF_YEAR) - startCalendar.get(Calendar.DAY_OF_YEAR);
        // Whole years in between add their length, counted from the earlier year.
        Calendar yearCalendar = Calendar.getInstance();
        for (int year = Math.min(startYear, endYear); year < Math.max(startYear, endYear); year++) {
            // clear() resets every field, so getActualMaximum sees only the year set next and not
            // today's date.
            yearCalendar.clear();
            yearCalendar.set(Calendar.YEAR, year);
            int yearDays = yearCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            // Adds each year's actual length, 365 or 366, when going forward and subtracts it when
            // the end is earlier. In the example, adding a 365-day year gives 2.
            days += startYear < endYear ? yearDays : -yearDays;
        }
        return days;
    }

    /**
     * 两个时间戳是否在同一天
     */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(millis1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(millis2);
        // Compares year and day of year in the default time zone. Two instants an hour apart on
        // either side of local midnight count as different days.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
                && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 毫秒格式化为 分:秒
     */
    public static String format2MS(long ms) {
        // Minutes are not capped at 60: 3725000 ms gives "62:05". Negative input counts as 0.
        long totalSeconds = ms > 0 ? ms / 1000 : 0;
        long minute = totalSeconds / 60;
        long second = totalSeconds % 60;
        return (minute < 10 ? ("0" + minute) : ("" + minute)) + ":" + (second < 10 ? ("0" + second) : ("" + second));
    }

    /**
     * 视频时长（秒）格式化为 分:秒，满一小时为 时:分:秒
     */
    public static String formatVideoDuration(String seconds) {
        // "65" gives "01:05" and "3725" gives "1:02:05". Fractions are dropped. Empty or
        // unparsable input gives "".
        if (TextUtils.isEmpty(seconds)) {
            return "";
        }
        long totalSeconds;
        try {
            // Parsing as a double accepts "65.9" and the cast truncates it to 65. Trimming allows
            // surrounding spaces.
            totalSeconds = (long) Double.parseDouble(seconds.trim());
        } catch (NumberFormatException e) {
            LogUtil.logError("formatVideoDuration", e);
            return "";
        }
        if (totalSeconds < 0) {
            totalSeconds = 0;
        }
        long hour = totalSeconds / 3600;
        // The remainder under an hour goes back to milliseconds for format2MS, so the minutes here
        // stay below 60 and two digits wide. The hour part is not padded.
        String minuteSecond = format2MS(totalSeconds % 3600 * 1000);
        return hour > 0 ? hour + ":" + minuteSecond : minuteSecond;
    }
}
