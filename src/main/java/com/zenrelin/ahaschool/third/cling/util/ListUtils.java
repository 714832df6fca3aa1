/*
 * Reports whether a collection is null or holds no elements.
 */
package com.zenrelin.ahaschool.third.cling.util;

import java.util.Collection;

public class ListUtils {

    public static boolean isEmpty(Collection list) {
        return list == null || list.size() == 0;
    }
}
