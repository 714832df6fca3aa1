/*
 * Forwards each call unchanged to the matching Logger level. Plain messages go to info, business
 * and net messages to their own channels, and errors, with an optional throwable, to error.
 */
package com.zenrelin.ahaschool.util;

import com.zenrelin.ahaschool.basic.util.log.Logger;

/**
 * Deprecated: 旧的日志处理方式
 */
@Deprecated
public class LogUtil {

    public static void log(String msg) {
        Logger.info( msg);
    }

    public static void log(String msg, Exception exception) {
        Logger.info( msg, exception);
    }

    public static void logBusiness( String msg) {
        Logger.business(msg);
    }

    public static void logNet(String msg) {
        Logger.net(msg);
    }

    public static void logError(String msg) {
        Logger.error(msg);
    }

    public static void logError(String msg, Throwable throwable) {
        Logger.error(msg, throwable);
    }
}
