/*
 * Static entry point that forwards each category call (info, error, business, net, web) to one
 * shared LogAdapter with the matching LogType. Until setLogAdapter is called, every call does
 * nothing. Whether anything prints is left to the adapter's isShow.
 */
package com.zenrelin.ahaschool.basic.util.log;

import androidx.annotation.NonNull;

public class Logger {

    /**
     * The class has only static members and cannot be instantiated from outside.
     */
    private Logger() {

    }

    /**
     * One adapter is shared by all callers, and setLogAdapter replaces any previous one.
     */
    private static LogAdapter logAdapter;

    public static void setLogAdapter(@NonNull LogAdapter logAdapter) {
        Logger.logAdapter = logAdapter;
    }

    public static boolean isShow() {
        // Returns false when no adapter is set, so callers can skip building costly messages.
        return logAdapter != null && logAdapter.isShow();
    }

    public static void info(@NonNull String text) {
        // Each one-argument form passes a null throwable to its two-argument form.
        info(text, null);
    }

    public static void info(@NonNull String text, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.log(LogType.INFO, text, throwable);
        }
    }

    public static void error(@NonNull String text) {
        error(text, null);
    }

    public static void error(@NonNull String text, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.log(LogType.ERROR, text, throwable);
        }
    }

    public static void business(@NonNull String text) {
        business(text,  null);
    }

    public static void business(@NonNull String text, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.log(LogType.BUSINESS, text, throwable);
        }
    }

    public static void net(@NonNull String text) {
        net(text, null);
    }

    public static void net(@NonNull String text, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.log(LogType.NET, text, throwable);
        }
    }

    public static void web(@NonNull String text) {
        web(text, null);
    }

    public static void web(@NonNull String text, Throwable throwable) {
        if (logAdapter != null) {
            logAdapter.log(LogType.WEB, text, throwable);
        }
    }

}
