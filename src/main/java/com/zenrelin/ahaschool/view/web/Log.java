/*
 * Record of one message between page JavaScript and the app: a type such as one of the prefix
 * constants, the message text, and the time it was created.
 */
package com.zenrelin.ahaschool.view.web;

public class Log {

    public static final String TYPE_APP_CALL = "APPCall::";//App调用js
    public static final String TYPE_APP_RETURN = "APPReturn::";//js调用app后，app返回值给js
    public static final String TYPE_CALL = "Call::";//js调用原生
    public static final String TYPE_EXCEPTION = "Exception::";
    public static final String TYPE_RETURN = "Return::";//js调用后，返回给js的值

    public String type;
    public String message;
    public long currentTime;

    public Log(String type, String message) {
        this.type = type;
        this.message = message;
        // The time is taken in epoch milliseconds when the record is built.
        this.currentTime = System.currentTimeMillis();
    }
}
