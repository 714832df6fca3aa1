package com.zenrelin.ahaschool.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Text formatting for prices, counts, phone numbers and URLs.
 */
public class StringUtil {

    private static final String DEFAULT_COUNTRY_CODE = "86";

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] CN_UNITS = {"", "十", "百", "千"};
    private static final String[] CN_SECTIONS = {"", "万", "亿"};

    /**
     * The full stack trace of the throwable as text.
     */
    public static String getExceptionInfo(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Sets the query parameter key of the url to value. An existing key keeps its place and gets
     * the new value (further repeats are dropped); a new key is appended. The fragment stays at
     * the end. For example ("https://a.example/p?x=1#top", "y", "2") gives
     * "https://a.example/p?x=1&y=2#top". An empty url or key returns the url unchanged.
     */
    public static String replaceUrlQuery(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String fragment = "";
        String base = url;
        int fragmentIndex = url.indexOf('#');
        if (fragmentIndex >= 0) {
            fragment = url.substring(fragmentIndex);
            base = url.substring(0, fragmentIndex);
        }
        String pair = Uri.encode(key) + "=" + Uri.encode(value == null ? "" : value);
        int queryIndex = base.indexOf('?');
        if (queryIndex < 0) {
            return base + "?" + pair + fragment;
        }
        String path = base.substring(0, queryIndex);
        String query = base.substring(queryIndex + 1);
        StringBuilder builder = new StringBuilder();
        boolean replaced = false;
        for (String item : query.split("&")) {
            if (item.isEmpty()) {
                continue;
            }
            int equalIndex = item.indexOf('=');
            String name = Uri.decode(equalIndex >= 0 ? item.substring(0, equalIndex) : item);
            if (TextUtils.equals(name, key)) {
                if (replaced) {
                    continue;
                }
                item = pair;
                replaced = true;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(item);
        }
        if (!replaced) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(pair);
        }
        return path + "?" + builder + fragment;
    }

    /**
     * The country code as digits only: "+86" and " 86" give "86". Empty input gives "86".
     */
    public static String formatCountryCode(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return DEFAULT_COUNTRY_CODE;
        }
        String code = countryCode.replaceAll("[^0-9]", "");
        return TextUtils.isEmpty(code) ? DEFAULT_COUNTRY_CODE : code;
    }

    /**
     * The mobile number sent to the server: a mainland (86) number as typed, any other number
     * prefixed with its country code, e.g. ("+852", "91234567") gives "85291234567".
     */
    public static String formatCountCodeMobile(String countryCode, String mobile) {
        String phone = mobile == null ? "" : mobile.trim();
        String code = formatCountryCode(countryCode);
        if (TextUtils.equals(code, DEFAULT_COUNTRY_CODE)) {
            return phone;
        }
        return code + phone;
    }

    /**
     * A loose mainland mobile check: 11 digits starting with 1. Null is not a mobile number.
     */
    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    /**
     * A price or balance in yuan with at most two decimals and no trailing zeros: 99.0 gives
     * "99", 9.9 gives "9.9", 0.01 gives "0.01". Half-up rounding on the decimal string of the
     * float avoids binary noise such as 9.899999.
     */
    public static String formatBalance(float balance) {
        BigDecimal decimal = new BigDecimal(Float.toString(balance)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        if (decimal.signum() == 0) {
            return "0";
        }
        return decimal.toPlainString();
    }

    /**
     * A whole number in Chinese numerals: 1 gives "一", 10 "十", 12 "十二", 21 "二十一", 105
     * "一百零五", 10000 "一万". Negative numbers give "".
     */
    public static String num2CN(int number) {
        if (number < 0) {
            return "";
        }
        if (number == 0) {
            return CN_DIGITS[0];
        }
        StringBuilder result = new StringBuilder();
        int sectionIndex = 0;
        // lowerValue is the part already written, lowerBase the place value of this section.
        long lowerValue = 0;
        long lowerBase = 1;
        while (number > 0) {
            int section = number % 10000;
            if (section != 0) {
                // A 零 separates this section from a lower part whose leading digit is zero,
                // e.g. 100005 gives "十万零五".
                if (lowerValue > 0 && lowerValue < lowerBase / 10) {
                    result.insert(0, CN_DIGITS[0]);
                }
                result.insert(0, sectionToCN(section) + CN_SECTIONS[sectionIndex]);
            }
            lowerValue += section * lowerBase;
            lowerBase *= 10000;
            number = number / 10000;
            sectionIndex++;
        }
        String text = result.toString();
        // 10 to 19 are read "十", "十一" rather than "一十", "一十一".
        if (text.startsWith("一十")) {
            text = text.substring(1);
        }
        return text;
    }

    /**
     * The number text in Chinese numerals; empty, non-numeric or negative text gives "".
     */
    public static String num2CN(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            return num2CN(Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static String sectionToCN(int section) {
        StringBuilder builder = new StringBuilder();
        boolean zero = false;
        for (int unit = 3; unit >= 0; unit--) {
            int divisor = (int) Math.pow(10, unit);
            int digit = section / divisor % 10;
            if (digit == 0) {
                if (builder.length() > 0) {
                    zero = true;
                }
            } else {
                if (zero) {
                    builder.append(CN_DIGITS[0]);
                    zero = false;
                }
                builder.append(CN_DIGITS[digit]).append(CN_UNITS[unit]);
            }
        }
        return builder.toString();
    }

    /**
     * A thumb-up count for display: below 10000 as it is, from 10000 in 万 with one decimal cut
     * off, e.g. "12345" gives "1.2万" and "20000" gives "2万". Empty or non-numeric text gives "0".
     */
    public static String formatThumbCount(String count) {
        long value = parseCount(count);
        if (value < 10000) {
            return String.valueOf(value);
        }
        long tenths = value / 1000;
        if (tenths % 10 == 0) {
            return (tenths / 10) + "万";
        }
        return (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * The count text moved by step and never below 0: ("9", 1) gives "10", ("0", -1) gives "0".
     * Empty or non-numeric text counts as 0.
     */
    public static String numberIncrement(String count, int step) {
        long value = parseCount(count) + step;
        return String.valueOf(value < 0 ? 0 : value);
    }

    private static long parseCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return 0;
        }
        try {
            return Long.parseLong(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The bare Base64 payload of a data URL: "data:image/png;base64,iVBOR..." gives "iVBOR...".
     * Text without the "base64," marker is returned as it is.
     */
    public static String generateBase64(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return base64;
        }
        int index = base64.indexOf("base64,");
        if (index >= 0) {
            return base64.substring(index + "base64,".length());
        }
        return base64;
    }
}
