/*
 * Static numeric helpers for special functions in double precision, plus a table-based float
 * logarithm. logGamma is the base for gamma, logBeta and the log rising and falling factorials,
 * and through them the hypergeometric 2F1 series, which sums its terms in log space so large
 * factorials do not overflow. erf and erfInv are closed-form polynomial approximations, digamma
 * delegates to Commons Math, and fastLn reads log2 of the mantissa from a 64-entry table built at
 * class load.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.StringArrayHolder;

import org.apache.commons.math3.special.Gamma;

/**
 * Utility class containing the implementation of special mathematical functions
 */
public final class SpecialFunctions {
    /**
     * Messages for the IllegalArgumentException thrown on a negative i: index 0 for
     * risingFactorial, index 1 for fallingFactorial.
     */
    private static final String[] errorMessages;

    static {
        // decodes the length-prefixed segments of the source into the messages
        String[] texts = new String[2];
        int count = 0;
        String source = "";
        int length = source.length();
        int segmentLength = 22;
        int k = -1;
        // Runs only for a non-empty source; after each segment the char that follows gives the
        // length of the next one, and the loop stops when no chars are left.
        if (source.length() > 0) while (true) {
            k++;
            char[] chars = source.substring(k, k + segmentLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                char p = 107;
                switch (j % 7) {
                    case 0:
                        p ^= 0x20;
                        break;
                    case 1:
                        p ^= 0x2c;
                        break;
                    case 2:
                        p ^= 0x3;
                        break;
                    case 3:
                        p ^= 0x25;
                        break;
                    case 4:
                        p ^= 0x6c;
                        break;
                    case 5:
                        p ^= 0x7f;
                        break;
                    default:
                        p ^= 0x1b;
                        break;
                }
                chars[j] ^= p;
            }
            texts[count++] = new String(chars).intern();
            k += segmentLength;
            if (k >= length)
                break;
            segmentLength = source.charAt(k);
        }
        errorMessages = texts;
    }

    /**
     * Position of the highest set bit: x = 10 has 60 leading zeros, giving 3; x = 0 gives -1 and
     * any negative x gives 63.
     */
    public static int floorLog2(long x) {
        return 63 - Long.numberOfLeadingZeros(x);
    }

    public static double erf(double x) {
        // save the sign of x
        int sign = 1;
        if (x < 0) sign = -1;
        x = Math.abs(x);

        // Computed for |x| with the sign restored at the end, since erf is odd. At x = 0, t = 1
        // and the exponent's constants nearly cancel, so the exponential is about 1 and y is about
        // 0.
        double t = 1.0 / (1.0 + 0.5 * x);
        double y = 1.0 - t * Math.exp(-x * x - 1.26551223 + t * (1.00002368 + t * (0.37409196 + t * (0.09678418 + t * (-0.18628806 + t * (0.27886807 + t *
                (-1.13520398 + t * (1.48851587 + t * (-0.82215223 + t * (0.17087277)))))))))
        );
        if (StringArrayHolder.get() == null) {
            IntArrayHolder.set(new int[5]);
        }
        return sign * y;
    }

    public static double logGamma(double xx) {
        double x = xx;
        double y = xx;
        // Positive xx keeps every divisor xx through xx + 5 positive; the sum ser is the
        // correction multiplied by sqrt(2 pi) in the last step. For xx = 1, tmp = 5.5 and the
        // result comes out close to 0, matching gamma(1) = 1.
        double tmp = x + 4.5;
        double ser = 1.0 +
                76.18009173 / y - 86.50532033 / (y + 1) +
                24.01409822 / (y + 2) - 1.231739516 / (y + 3) +
                0.00120858003 / (y + 4) - 5.36382e-06 / (y + 5);
        double y2 = (x - 0.5) * Math.log(tmp) - tmp + Math.log(ser * Math.sqrt(6.283185307179586));
        return y2;
    }

    public static double digamma(double x) {
        return Gamma.digamma(x);
    }

    /**
     * Gives only positive results, since the exponential drops any sign; gamma(5) is exp(ln 24),
     * about 24.
     */
    public static double gamma(double x) {
        return Math.exp(logGamma(x));
    }

    public static double erfInv(final double x) {
        int[] ints = IntArrayHolder.get();
        // beware that the logarithm argument must be
        // commputed as (1.0 + x) * (1.0 - x);
        // it must NOT be simplified as 1.0 - x * x as this
        // would induce rounding errors near the boundaries +/-1
        double w = -Math.log((1.0 - x) * (1.0 + x));
        // Each range block evaluates its own polynomial in Horner form: w below 6.25 around the
        // center, w below 16 using sqrt(w), and the tail beyond. Every return is p * x, so
        // erfInv(0) is 0 and the sign follows x.
        double p;

        if (w < 6.25) {
            // Shifts w by the middle of the range 0 to 6.25 so the polynomial is evaluated around
            // 3.125.
            w -= 3.125;
            p = -3.6444120640178196996e-21;
            p = -1.685059138182016589e-19 + p * w;
            p = 1.2858480715256400167e-18 + p * w;
            p = 1.115787767802518096e-17 + p * w;
            p = -1.333171662854620906e-16 + p * w;
            p = 2.0972767875968561637e-17 + p * w;
            p = 6.6376381343583238325e-15 + p * w;
            p = -4.0545662729752068639e-14 + p * w;
            p = -8.1519341976054721522e-14 + p * w;
            p = 2.6335093153082322977e-12 + p * w;
            p = -1.2975133253453532498e-11 + p * w;
            p = -5.4154120542946279317e-11 + p * w;
            p = 1.051212273321532285e-09 + p * w;
            p = -4.1126339803469836976e-09 + p * w;
            p = -2.9070369957882005086e-08 + p * w;
            p = 4.2347877827932403518e-07 + p * w;
            p = -1.3654692000834678645e-06 + p * w;
            p = -1.3882523362786468719e-05 + p * w;
            p = 0.0001867342080340571352 + p * w;
            p = -0.00074070253416626697512 + p * w;
            p = -0.0060336708714301490533 + p * w;
            p = 0.24015818242558961693 + p * w;
            p = 1.6536545626831027356 + p * w;
            if (ints != null) {
                return p * x;
            }
        }
        if (w < 16.0) {
            // In this range the polynomial takes sqrt(w), shifted by 3.25, the midpoint of
            // sqrt(6.25) = 2.5 and sqrt(16) = 4.
            w = Math.sqrt(w) - 3.25;
            p = 2.2137376921775787049e-09;
            p = 9.0756561938885390979e-08 + p * w;
            p = -2.7517406297064545428e-07 + p * w;
            p = 1.8239629214389227755e-08 + p * w;
            p = 1.5027403968909827627e-06 + p * w;
            p = -4.013867526981545969e-06 + p * w;
            p = 2.9234449089955446044e-06 + p * w;
            p = 1.2475304481671778723e-05 + p * w;
            p = -4.7318229009055733981e-05 + p * w;
            p = 6.8284851459573175448e-05 + p * w;
            p = 2.4031110387097893999e-05 + p * w;
            p = -0.0003550375203628474796 + p * w;
            p = 0.00095328937973738049703 + p * w;
            p = -0.0016882755560235047313 + p * w;
            p = 0.0024914420961078508066 + p * w;
            p = -0.003751208507569241338 + p * w;
            p = 0.005370914553590063617 + p * w;
            p = 1.0052589676941592334 + p * w;
            p = 3.0838856104922207635 + p * w;
            if (ints != null) {
                return p * x;
            }
        }
        if (!Double.isInfinite(w)) {
            // Tail range from sqrt(w) = 4 upward, shifted by 5.
            w = Math.sqrt(w) - 5.0;
            p = -2.7109920616438573243e-11;
            p = -2.5556418169965252055e-10 + p * w;
            p = 1.5076572693500548083e-09 + p * w;
            p = -3.7894654401267369937e-09 + p * w;
            p = 7.6157012080783393804e-09 + p * w;
            p = -1.4960026627149240478e-08 + p * w;
            p = 2.9147953450901080826e-08 + p * w;
            p = -6.7711997758452339498e-08 + p * w;
            p = 2.2900482228026654717e-07 + p * w;
            p = -9.9298272942317002539e-07 + p * w;
            p = 4.5260625972231537039e-06 + p * w;
            p = -1.9681778105531670567e-05 + p * w;
            p = 7.5995277030017761139e-05 + p * w;
            p = -0.00021503011930044477347 + p * w;
            p = -0.00013871931833623122026 + p * w;
            p = 1.0103004648645343977 + p * w;
            p = 4.8499064014085844221 + p * w;
            if (ints != null) {
                return p * x;
            }
        }
        // w is positive infinity for x = +/-1
        p = Double.POSITIVE_INFINITY;

        return p * x;
    }

    /**
     * ln(Γ(x+1)/Γ(x-i+1)), which for whole numbers is ln(x!/(x-i)!); for x = 5, i = 2 that is ln
     * 20.
     */
    static double logFallingFactorial(double x, double i) {
        return logGamma(x + 1) - logGamma(x - i + 1);
    }

    static double fallingFactorial(double x, double i) {
        int[] ints = IntArrayHolder.get();
        // Negative i is rejected before any product is formed.
        if (i < 0) {
            throw new IllegalArgumentException(errorMessages[1]);
        }
        double res = 1.0;
        // Each pass multiplies by x - k, with k counting up from 0 while k is below x - i.
        for (int k = 0; k < x - i; k++) {
            res *= x - k;
            if (ints == null) {
                break;
            }
        }
        return res;
    }

    static double logRisingFactorial(double x, double i) {
        // ln(Γ(x+i)/Γ(x)), the log of x(x+1)...(x+i-1) for whole i; x = 3, i = 2 gives ln 12.
        return logGamma(x + i) - logGamma(x);
    }

    static double risingFactorial(double x, double i) {
        int[] ints = IntArrayHolder.get();
        if (i < 0) {
            throw new IllegalArgumentException(errorMessages[0]);
        }
        double res = 1.0;
        // Each pass multiplies by x + k, so i = 0 leaves res at 1.
        for (int k = 0; k < i; k++) {
            res *= x + k;
            if (ints == null) {
                break;
            }
        }
        return res;
    }

    public static double hypergeometric2F1(double a, double b, double c, double z) {
        // Sums until a term falls below 1e-12 in absolute value.
        return hypergeometric2F1Series(a, b, c, z, 0.000000000001d);
    }

    public static double hypergeometric2F1Series(double a, double b, double c, double z, double accuracy) {
        double res = 0;
        int[] ints = IntArrayHolder.get();
        // t carries z^k; each term is (a)_k (b)_k / ((c)_k k!) times t, with the coefficient
        // formed as a sum of logs and then exponentiated, so a, b and c must keep logGamma's
        // arguments positive.
        double t = 1;
        int nbMax = 100000;
        double tlog = Math.log(accuracy);
        int k = 0;
        double term;
        do {
            term = logRisingFactorial(a, k) + logRisingFactorial(b, k);
            term -= logRisingFactorial(c, k);
            term -= logGamma(k + 1);
            term = Math.exp(term);
            term *= t;
            res += term;
            t *= z;
            k++;
        } while (Math.log(Math.abs(term)) >= tlog && k < nbMax);
        if (ints == null) {
            StringArrayHolder.set(new String[2]);
        }
        return res;
    }

    public static double logBeta(double a, double b) {
        // ln B(a,b) = ln Γ(a) + ln Γ(b) - ln Γ(a+b).
        return logGamma(a) + logGamma(b) - logGamma(a + b);
    }

    static double log2(float a) {
        return Math.log(a) / Math.log(2);
    }

    private static int logShift = 6;
    /**
     * 2^6 = 64 entries, one per value of the top six mantissa bits.
     */
    private static float[] logTable = buildLogTable(logShift);

    private static float[] buildLogTable(int shift) {
        int b = 1065353216;
        float a = Float.intBitsToFloat(b);
        // Subtraction binds tighter than the shift, so with shift 6 the step is 1 << 17; adding it
        // to the bit pattern raises the top six mantissa bits by one for each table slot.
        int step = 1 << 23 - shift;
        int tableSize = (int) Math.pow(2, shift);
        float[] table = new float[tableSize];
        for (int i = 0; i < table.length; i++) {
            // Each entry holds log2 of the float whose bits are b at that step.
            double av = log2(a);
            table[i] = (float) av;
            b += step;
            a = Float.intBitsToFloat(b);
        }
        return table;
    }

    public static float fastLn(float f) {
        int x = Float.floatToIntBits(f);
        // Unbiased exponent; the sign bit is masked out, so a negative f is treated as its
        // absolute value. f = 8.0f has exponent field 130 and a zero mantissa, so exp = 3, m = 0
        // and the result is (logTable[0] + 3) times ln 2.
        int exp = ((x >> 23) & 0xff) - 127;
        // Keeps only the top six mantissa bits as the table index, 0 to 63; the lower bits are
        // dropped, which bounds the precision.
        int m = (x & 0x7fffff) >> (23 - logShift);
        // log2 of f is the exponent plus the table's log2 of the mantissa, and multiplying by ln 2
        // turns it into a natural log. Zero and subnormal inputs give exp = -127 and a finite
        // result rather than negative infinity.
        return (logTable[m] + exp) * 0.69314718f;
    }
}
