package com.quarelia.datamodel;

import com.quarelia.util.SizeAndTimeFormatter;

import java.util.Locale;
import java.util.function.BiFunction;

public final class NumericUtils {
    
    public static int compareWithin(double left, double right, BoundMode mode) {
        if(isZeroWithin(left - right, mode)) {
            return 0;
        } else {
            return Double.compare(left, right);
        }
    }
    
    public static boolean equalsWithin(double left, double right, BoundMode mode) {
        return Math.abs(left - right) < mode.value;
    }
    
    public static boolean isZeroWithin(double value, BoundMode mode) {
        return Math.abs(value) < mode.value;
    }

    public static boolean inRangeInclusive(double value, double lowerBound, double upperBound) {
        return lowerBound <= value && value <= upperBound;
    }
    
    /** Whether the value lies within the mode's tolerance of the target (both ends included). */
    public static boolean inRangeInclusive(double target, double value, BoundMode mode) {
        return inRangeInclusive(value, target - mode.value, target + mode.value);
    }

    public static boolean inRangeExclusive(double value, double lowerBound, double upperBound) {
        return lowerBound < value && value < upperBound;
    }
    
    public static double snapToRange(double value, double min, double max, BoundMode mode) {
        if(NumericUtils.inRangeInclusive(value, min, max)) {
            return value;
        }
        boolean withinTolerance1 = NumericUtils.inRangeInclusive(value, min - mode.value, min);
        boolean withinTolerance2 = NumericUtils.inRangeInclusive(value, max, max + mode.value);
        if(withinTolerance1 || withinTolerance2) {
            if(withinTolerance1) {
                return min;
            }
            if(withinTolerance2) {
                return max;
            }
            return (min + max) / 2d;
        }
        throw new IllegalArgumentException(value + strings[4] + min + strings[0] + max + strings[6] + value);
    }
    
    public static void requireInRange(double value, double min, double max) {
        if(!inRangeInclusive(value, min, max)) {
            throw new IllegalArgumentException(value + strings[5] + min + strings[3] + max + strings[2] + value);
        }
    }
    
    public static void requireInRangeExclusive(double value, double min, double max) {
        if(!inRangeExclusive(value, min, max)) {
            throw new IllegalArgumentException(value + strings[4] + min + strings[0] + max + strings[1] + value);
        }
    }
    
    public static boolean isFinite(Double value) {
        return value != null && Double.isFinite(value);
    }
    
    public static double relativeError(double expected, double actual) {
        return (expected - actual) / expected;        
    }

    public static final double ONE_MINUS_INV_E = 0.632;
    public static final double EPSILON_LOOSE = 1e-5;
    public static final double EPSILON_TIGHT = 1e-8;

    public static final double LN_2;
    
    static {
        LN_2 = Math.log(2);
    }

    static public final double SQRT_2;
    static public final double SQRT_2_PI;
    
    static {
        SQRT_2 = Math.sqrt(2d);
        SQRT_2_PI = Math.sqrt(2 * Math.PI);
    }

    static public final BiFunction<Locale,Number,String> FORMATTER = (locale,n) -> SizeAndTimeFormatter.forLocale(locale).formatPercent(n.doubleValue());

    private static int[] table;
    private static final String[] strings;

    // Decodes the message table from two encoded segment lists.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char segmentLength = '\u0005';
        NumericUtils.setTable(new int[5]);
        int key = 11;
        boolean secondPart = false;
        int pos = -1;
        if (encoded.length() > 0) while (true) {
            pos++;
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 107;
                        break;
                    }
                    case 1: {
                        mask = 48;
                        break;
                    }
                    case 2: {
                        mask = 127;
                        break;
                    }
                    case 3: {
                        mask = 49;
                        break;
                    }
                    case 4: {
                        mask = 94;
                        break;
                    }
                    case 5: {
                        mask = 125;
                        break;
                    }
                    default: {
                        mask = 94;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = encoded.length();
            segmentLength = '\u0010';
            pos = -1;
            key = 71;
            secondPart = true;
        }
        strings = decoded;
    }

    public static void setTable(int[] nArray) {
        table = nArray;
    }

    public static int[] getTable() {
        return table;
    }

}
