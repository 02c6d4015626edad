/*
 * Null-safe check for a positive number: null, 0 and negative numbers all give false.
 */
package com.telmevel.tools.util;

public class NumberUtil {
    public static boolean biggerThanZero(Integer number) {
        return number != null && number > 0;
    }
}
