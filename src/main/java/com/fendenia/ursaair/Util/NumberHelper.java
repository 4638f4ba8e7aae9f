package com.fendenia.ursaair.Util;

public class NumberHelper {

    /**
     * Rounds half up to the given number of decimals: round(3.456, 2) gives 3.46.
     */
    public static double round(double value, int decimals) {
        double factor = Math.pow(10, decimals);
        return Math.round(value * factor) / factor;
    }

    /**
     * Index of the first of values[0..length) nearest to target, or -1 when there is none.
     */
    public static int closest(double target, double[] values, int length) {
        int index = -1;
        for (int i = 0; i < length; i++) {
            if (index == -1 || Math.abs(values[i] - target) < Math.abs(values[index] - target)) {
                index = i;
            }
        }
        return index;
    }
}
