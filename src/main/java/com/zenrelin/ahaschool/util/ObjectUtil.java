package com.zenrelin.ahaschool.util;

public class ObjectUtil {

    /**
     * Null-safe equals: two nulls are equal, a null and a value are not. Boxed numbers compare by
     * type and value, so Integer 1 equals 1 but Long 1L does not.
     */
    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }
}
