/*
 * Compares floats and doubles with tolerance, either by an absolute or relative gap or by how many
 * representable values lie between them, and rounds doubles to a decimal scale. Most checks first
 * try a one-ulp bit comparison through floatsEqualUlps or doublesEqualUlps and then fall back to a
 * plain difference test. The NaN-aware variants also treat two NaNs as equal, which the bit
 * comparison alone rejects. All members are static and hold no state.
 */
package com.quarelia.util;

import static com.quarelia.util.MathUtil.abs;
import static com.quarelia.util.MathUtil.max;

import java.math.BigDecimal;

public class FloatingPointCompare {

    private FloatingPointCompare() {
    }
    
    
    /**
     * Returns 0 when doublesNearlyEqualAbs accepts the pair, otherwise orders them by <. If either
     * value is NaN, both tests fail (a NaN difference is never <= epsilon) and arg1 < arg2 is
     * false, so the result is 1.
     */
    public static int compareDoubles(double arg1, double arg2, double epsilon) {
        return doublesNearlyEqualAbs(arg1, arg2, epsilon)? 0: (arg1 < arg2? -1: 1);
    }
    
    /**
     * Same ordering rule as compareDoubles, with the tolerance given as a count of representable
     * doubles rather than as a distance.
     */
    public static int compareDoublesUlps(double arg1, double arg2, int ulps) {
        return doublesEqualUlps(arg1, arg2, ulps)? 0: (arg1 < arg2? -1: 1);
    }
    


    public static boolean floatsAlmostEqual(float f1, float f2) {
        return floatsEqualUlps(f1, f2, 1);
    }
        
    /**
     * Two NaNs count as equal here. Otherwise the values must be at most one ulp apart, so a NaN
     * against any number is unequal.
     */
    public static boolean floatsEqual(float f1, float f2) {
        if (Float.isNaN(f1) && Float.isNaN(f2)) {
            return true;
        }
        else if (!floatsEqualUlps(f1, f2, 1)) {
            return false;
        }
        return true;
    }

    public static boolean floatsEqualWithin(float f1, float f2, float epsilon) {
        if (floatsEqualUlps(f1, f2, 1))
        return true;
        if (abs(f2 - f1) <= epsilon)
        return true;
        return false;
    }

    // Returns true if the arguments are equal or within eps of each other.
    public static boolean floatsNearlyEqual(float f1, float f2, float epsilon) {
        if (floatsEqual(f1, f2))
        return true;
        if (abs(f2 - f1) <= epsilon)
        return true;
        return false;
    }
    
    /**
     * Maps each float's bits to an int that rises with the float's value, so the gap between two
     * mapped ints counts the floats between them. For example, 1.0f is 0x3F800000 and the next
     * float up is 0x3F800001, a gap of 1.
     */
    public static boolean floatsEqualUlps(float f1, float f2, int maxUlps) {
        int arg1Bits = Float.floatToIntBits(f1);
        int arg2Bits = Float.floatToIntBits(f2);
        // Negative floats have the sign bit set, and their magnitude bits grow as the value falls.
        // MIN_VALUE - bits mirrors them below zero, so -0.0f (0x80000000) maps to 0, the same as
        // +0.0f, and -1.0f maps to -0x3F800000.
        if (arg1Bits < 0)
        {
            // Convert to lexicographical ordering if necessary
            arg1Bits = Integer.MIN_VALUE - arg1Bits;
        }
        if (arg2Bits < 0)
        {
            // Convert to lexicographical ordering if necessary
            arg2Bits = Integer.MIN_VALUE - arg2Bits;
        }
        // The NaN checks keep a NaN from passing when maxUlps is large enough to reach its bit
        // pattern.
        if (abs(arg1Bits - arg2Bits) <= maxUlps && !Float.isNaN(f1) && !Float.isNaN(f2)) {
            return true;
        }
        return false;
    }

    public static boolean floatsEqualUlpsNanAware(float f1, float f2, int maxUlps) {
        if (Float.isNaN(f1) && Float.isNaN(f2)) {
            return true;
        }
        else if (!floatsEqualUlps(f1, f2, maxUlps)) {
            return false;
        }
        return true;
    }


    
    public static boolean doublesEqual(double d1, double d2) {
        return doublesEqualUlps(d1, d2, 1);
    }
    
    public static boolean doublesEqualNanAware(double d1, double d2) {
        if (Double.isNaN(d1) && Double.isNaN(d2)) {
            return true;
        }
        else if (!doublesEqualUlps(d1, d2, 1)) {
            return false;
        }
        return true;
    }
    
    public static boolean doublesNearlyEqualAbs(double arg1, double arg2, double epsilon) {
        if (doublesEqualUlps(arg1, arg2, 1))
        return true;
        if (abs(arg2 - arg1) <= epsilon)
        return true;
        return false;
    }
          
    /**
     * Scales the tolerance to the operands. For example, 100 and 101 give 1/101, about 0.0099,
     * which passes a maxRelDiff of 0.01. Two zeros of either sign are accepted by the ulp test
     * before the division is reached.
     */
    public static boolean doublesRelativelyEqual(double arg1, double arg2, double maxRelDiff) {
        if (doublesEqualUlps(arg1, arg2, 1))
        return true;
        // Difference relative to the larger magnitude.
        return abs((arg1 - arg2) / max(abs(arg1), abs(arg2))) <= maxRelDiff;
    }
    
    public static boolean doublesNearlyEqual(double arg1, double arg2, double epsilon) {
        if (doublesEqualNanAware(arg1, arg2))
        return true;
        if (abs(arg2 - arg1) <= epsilon)
        return true;
        return false;
    }

    /**
     * Uses the same bits-to-ordered-integer mapping as floatsEqualUlps, applied to the 64-bit
     * layout with Long.MIN_VALUE.
     */
    public static boolean doublesEqualUlps(double arg1, double arg2, int maxUlps) {
        long arg1Bits = Double.doubleToLongBits(arg1);
        long arg2Bits = Double.doubleToLongBits(arg2);
        if (arg1Bits < 0)
        {
            // Convert to lexicographical ordering if necessary
            arg1Bits = Long.MIN_VALUE - arg1Bits;
        }
        if (arg2Bits < 0)
        {
            // Convert to lexicographical ordering if necessary
            arg2Bits = Long.MIN_VALUE - arg2Bits;
        }
        if (abs(arg1Bits - arg2Bits) <= maxUlps && !Double.isNaN(arg1) && !Double.isNaN(arg2))
        {
            return true;
        }
        return false;
    }

    public static boolean doublesEqualUlpsNanAware(double d1, double d2, int maxUlps) {
        if (Double.isNaN(d1) && Double.isNaN(d2)) {
            return true;
        }
        else if (!doublesEqualUlps(d1, d2, maxUlps)) {
            return false;
        }
        return true;
    }


    
    /**
     * Rounds half away from zero at scale digits after the point, so roundToScale(2.345, 2) gives
     * 2.35.
     */
    public static double roundToScale(double value, int scale)  {
        return roundToScaleMode(value, scale, BigDecimal.ROUND_HALF_UP);
    }
    
  
    public static double roundToScaleMode(double value, int scale, int roundingMode) {
        try
        {
            // Building the BigDecimal from Double.toString uses the shortest decimal form. That
            // way 2.345 rounds as written and not as its binary value, which lies just below 2.345
            // and would round down.
            return (new BigDecimal(Double.toString(value))).setScale(scale, roundingMode).doubleValue();
        }
        catch (NumberFormatException e)
        {
            // Double.toString gives non-numeric text for NaN and the infinities, which BigDecimal
            // rejects. Infinities are returned unchanged, and every other rejected value gives
            // NaN.
            if (Double.isInfinite(value))
            {
                return (value);
            }
            else
            {
                return (Double.NaN);
            }
        }
    }



    /**
     * For example, 1e16 + 1.0 rounds to 1e16 because doubles there are 2 apart, so the result is
     * 0.0 rather than 1.0.
     */
    public static double addAndSubtract(double value1, double value2) {
        double sum = value1 + value2;
        double diff = sum - value1; // carries the rounding error of the addition
        return diff;
    }



    /*
     * Constants
     */
    
    public static final double EPSILON = Double.longBitsToDouble(4368491638549381120L);
    
    public static final double MIN_NORMAL = Double.longBitsToDouble(4503599627370496L);


    
    /*
     * Implementation
     */
    
    private static final long EXPONENT_BIAS = 1023; // '2047 / 2'
    
    private static final long LONG_SIGN_BIT = -0x7FFFFFFFFFFFFFFFL - 1; // Long.MIN_VALUE;
    
    private static final int INT_SIGN_BIT = -0x7FFFFFFF - 1; // Integer.MIN_VALUE;





    
}
