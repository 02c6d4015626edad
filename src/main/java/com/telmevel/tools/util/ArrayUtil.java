/*
 * Finds the minimum and maximum of an int array in a single pass.
 */
package com.telmevel.tools.util;

public class ArrayUtil {
    /**
     * Returns {min, max} of the numbers.
     */
    public static int[] getExtremum(int[] numbers) {
        // The array needs at least one element, since an empty one throws
        // ArrayIndexOutOfBoundsException. For example, {3, -1, 7} gives {-1, 7}.
        int min = numbers[0];
        int max = numbers[0];
        for (int number : numbers) {
            min = Math.min(min, number);
            max = Math.max(max, number);
        }
        return new int[]{min, max};
    }
}
