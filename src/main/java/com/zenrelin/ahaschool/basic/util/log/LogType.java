package com.zenrelin.ahaschool.basic.util.log;

/**
 * Log categories. The name is appended to the log tag; LogAdapter maps each type to a logcat level.
 */
public enum LogType {
    INFO("info"),
    BUSINESS("business"),
    WEB("web"),
    NET("net"),
    ERROR("error");

    private final String name;

    LogType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
