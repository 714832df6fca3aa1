package com.zenrelin.ahaschool.framework;

import android.text.TextUtils;

/**
 * Which server environment the app talks to, read from Constants.Host.HOST_HTTP. A host that is
 * none of the predefined ones (UAT or a local server) is neither product, dev nor test.
 */
public class Environment {

    public static boolean isProduct() {
        return TextUtils.equals(Constants.Host.HOST_HTTP, Constants.Host.PREDEFINED_HOST_HTTP_PRODUCT);
    }

    public static boolean isDEV() {
        return TextUtils.equals(Constants.Host.HOST_HTTP, Constants.Host.PREDEFINED_HOST_HTTP_DEV);
    }

    public static boolean isTest() {
        String host = Constants.Host.HOST_HTTP;
        return TextUtils.equals(host, Constants.Host.PREDEFINED_HOST_HTTP_TEST1)
                || TextUtils.equals(host, Constants.Host.PREDEFINED_HOST_HTTP_TEST2)
                || TextUtils.equals(host, Constants.Host.PREDEFINED_HOST_HTTP_TEST4)
                || TextUtils.equals(host, Constants.Host.PREDEFINED_HOST_HTTP_TEST5);
    }
}
