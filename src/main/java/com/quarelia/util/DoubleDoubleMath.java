package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * Double-double arithmetic helpers. A value is held as a hi/lo pair in a two-element array.
 */
class DoubleDoubleMath {

    private static final long SPLITTER = (1L << 30);

    /** The factorials 0! to 19!, used for the Taylor series. */
    private static final double[] FACTORIALS = { 1.,
        1., 2., 6., 24., 120., 720., 5040.,
        40320., 362880., 3628800., 39916800., 479001600.,
        6227020800., 87178291200., 1307674368000., 20922789888000.,
        355687428096000., 6402373705728000., 121645100408832000., };

    /** Hi/lo coefficients of the series used by {@link #log(double)}. */
    private static final double[][] COEFFICIENTS =
        {
            { 2.0,
                0.0
            }, { 0.6666666269302368,
                3.9736429850260626e-08
            }, { 0.3999999761581421,
                2.3841857910019882e-08
            }, { 0.2857142686843872,
                1.7029898543501842e-08
            }, { 0.2222222089767456,
                1.3245471311735498e-08
            }, { 0.1818181574344635,
                2.4384203044354907e-08
            }, { 0.1538461446762085,
                9.140260083262505e-09
            }, { 0.13333332538604736,
                9.220590270857665e-09
            }, { 0.11764700710773468,
                1.2393345855018391e-08
            }, { 0.10526403784751892,
                8.251545029714408e-09
            }, { 0.0952233225107193,
                1.2675934823758863e-08
            }, { 0.08713622391223907,
                1.1430250008909141e-08
            }, { 0.07842259109020233,
                2.404307984052299e-09
            }, { 0.08371849358081818,
                1.176342548272881e-08
            }, { 0.030589580535888672,
                1.2958646899018938e-09
            }, { 0.14982303977012634,
                1.225743062930824e-08
            }
        };

    /**
     * Constructor of the utility class.
     */
    private DoubleDoubleMath() {
    }

    /**
     * Fills tables for the arguments i/8. The first entries are evaluated by series, the rest are built with the
     * double-angle and addition formulas. chp/clp receive the quotient ch/sh.
     * 
     * @param ch Hi parts of the sine values, filled on return.
     * @param cl Lo parts of the sine values, filled on return.
     * @param sh Hi parts of the cosine values, filled on return.
     * @param sl Lo parts of the cosine values, filled on return.
     * @param n The number of entries to fill.
     * @param chp Hi parts of ch/sh, filled on return.
     * @param clp Lo parts of ch/sh, filled on return.
     */
    private static void fillTables(double[] ch, double[] cl, double[] sh,
            double[] sl, int n, double[] chp, double[] clp) {
        double[] h = new double[2];

        boolean flag = Flags.isDisabled();

        // Get sin and cos of a few special values.
        for ( int i = 0; i < 7; ++i ) {
            double xx = i / 8.0;

            sin( xx, h );
            ch[i] = h[0];
            cl[i] = h[1];
            cos( xx, h );
            sh[i] = h[0];
            sl[i] = h[1];
            if ( flag == true ) {
                break;
            }
        }

        // Recursively compute other values.
        for ( int i = 7; i < n; ++i ) {
            double[] a = new double[2];
            double[] b = new double[2];
            double[] c = new double[2];
            double[] d = new double[2];
            double[] x = new double[2];

            if ( (i & 1) == 0 ) {
                a[0] = ch[i / 2];
                a[1] = cl[i / 2];
                b[0] = sh[i / 2];
                b[1] = sl[i / 2];

                multiply( a, b, h );
                ch[i] = 2 * h[0];
                cl[i] = 2 * h[1];

                multiply( b, b, c ); // b^2
                multiply( a, a, x ); // a^2
                x[0] = -x[0];
                x[1] = -x[1];
                add( c, x, h );
                sh[i] = h[0];
                sl[i] = h[1];
            }

            if ( (i & 1) != 0 || flag == true ) {
                a[0] = ch[i / 2];
                a[1] = cl[i / 2];
                b[0] = sh[i / 2];
                b[1] = sl[i / 2];
                c[0] = ch[i / 2 + 1];
                c[1] = cl[i / 2 + 1];
                d[0] = sh[i / 2 + 1];
                d[1] = sl[i / 2 + 1];

                multiply( a, d, x );
                multiply( b, c, h );
                add( h, x, h );
                ch[i] = h[0];
                cl[i] = h[1];

                multiply( b, d, h );
                multiply( a, c, x );
                x[0] = -x[0];
                x[1] = -x[1];
                add( h, x, h );
                sh[i] = h[0];
                sl[i] = h[1];
            }
            if ( flag == true ) {
                break;
            }
        }
        for ( int i = 0; i < n; ++i ) {
            double[] a = new double[2];
            double[] b = new double[2];
            double[] c = new double[2];

            c[0] = sh[i];
            c[1] = sl[i];
            reciprocal( c, b );
            a[0] = ch[i];
            a[1] = cl[i];
            multiply( a, b, c );
            chp[i] = c[0];
            clp[i] = c[1];
            if ( flag == true ) {
                break;
            }
        }
    }

    /**
     * Returns sin(dd) from the odd terms of its Taylor series.
     * 
     * @param dd is the argument in radians.
     * @param result is the result, modified if not null.
     * @return result[0] + result[1].
     */
    static double sin(double dd, double[] result) {
        double[] a = new double[2];

        boolean flag = Flags.isEnabled();

        // Taylor's expansion of the infinite series.
        //
        double[] k = new double[2];
        double[] r = new double[2];
        double[] t = new double[2];

        split( dd, a );

        r[1] = 0.0;
        r[0] = 0.0;

        // Evaluate the series from the highest term down.
        //
        for ( int i = FACTORIALS.length - 1; i >= 0; --i ) {
            // Multiply r by dd.
            multiply( a, r, t );
            r[0] = t[0];
            r[1] = t[1];

            // Add the next term in the series.
            if ( (i & 1) != 0 || !flag ) {
                split( FACTORIALS[i], t );
                reciprocal( t, k );
                if ( (i & 2) != 0 ) {
                    // With alternating signs.
                    k[0] = -k[0];
                    k[1] = -k[1];
                }

                add( r, k, t );
                r[0] = t[0];
                r[1] = t[1];
            }
            if ( !flag ) {
                break;
            }
        }
        if ( result != null ) {
            result[0] = r[0];
            result[1] = r[1];
        }
        return r[0] + r[1];
    }

    /**
     * Returns cos(dd) from the even terms of its Taylor series.
     * 
     * @param dd is the argument in radians.
     * @param result is the result, modified if not null.
     * @return result[0] + result[1].
     */
    static double cos(double dd, double[] result) {
        // Taylor's expansion of the infinite series.
        //
        double[] a = new double[2];
        double[] k = new double[2];
        double[] r = new double[2];
        double[] t = new double[2];

        boolean flag = Flags.isEnabled();
        split( dd, a );

        r[1] = 0.0;
        r[0] = 0.0;

        // Evaluate the series from the highest term down.
        //
        for ( int i = FACTORIALS.length - 1; i >= 0; --i ) {
            // Multiply r by dd.
            multiply( a, r, t );
            r[0] = t[0];
            r[1] = t[1];

            // Add the next term in the series.
            if ( (i & 1) == 0 || !flag ) {
                split( FACTORIALS[i], t );
                reciprocal( t, k );
                if ( (i & 2) != 0 ) {
                    // With alternating signs.
                    k[0] = -k[0];
                    k[1] = -k[1];
                }
                add( r, k, t );
                r[0] = t[0];
                r[1] = t[1];
            }
            if ( !flag ) {
                break;
            }
        }
        if ( result != null ) {
            result[0] = r[0];
            result[1] = r[1];
        }
        return r[0] + r[1];
    }

    /**
     * Returns exp(dd) from the first 20 terms of its Taylor series.
     * 
     * @param dd is the argument.
     * @param result modified to the result if not null.
     * @return result[0] + result[1].
     */
    static double expSeries(double dd, double[] result) {
        boolean flag = Flags.isDisabled();

        // Taylor's expansion of the infinite series.
        //
        double[] a = new double[2];
        double[] k = new double[2];
        double[] r = new double[2];
        double[] t = new double[2];

        split( dd, a );

        r[1] = 0.0;
        r[0] = 0.0;

        // Evaluate the series from the highest term down.
        //
        for ( int i = FACTORIALS.length - 1; i >= 0; --i ) {
            // Multiply r by a.
            multiply( a, r, t );
            r[0] = t[0];
            r[1] = t[1];

            // Add the next term in the series.
            split( FACTORIALS[i], t );
            reciprocal( t, k );
            add( r, k, t );
            r[0] = t[0];
            r[1] = t[1];
            if ( flag == true ) {
                break;
            }
        }
        if ( result != null ) {
            result[0] = r[0];
            result[1] = r[1];
        }
        return r[0] + r[1];
    }

    /**
     * Splits a double into a hi part with fewer significant bits and the remaining lo part.
     *
     * @param val to split to hi and lo doubles.
     * @param result modified by the result.
     */
    private static void split(double val, double[] result) {
        boolean flag = Flags.isEnabled();

        // Only do this if within the valid range.
        if ( val < 8e298 && val > -8e298 ) {
            double v1 = val * SPLITTER;

            result[0] = (val + v1) - v1;
            result[1] = val - result[0];
            if ( flag ) {
                return;
            }
        }
        // Scaled form for large magnitudes.
        result[0] = (val + val * (1.0 / SPLITTER) - val) * SPLITTER;
        result[1] = val - result[0];
    }

    /**
     * Precision normalization of the components so lo part approximately the ulp of hi part.
     *
     * @param r precision normalized.
     */
    private static void normalize(double[] r) {
        boolean flag = Flags.isDisabled();

        double s = r[0] + r[1];
        double a = -(s - r[0] - r[1]);

        if ( s < 8e298 && s > -8e298 ) {
            double v1 = s * SPLITTER;

            r[0] = (s + v1) - v1;
            r[1] = (s - r[0]) + a;
            if ( !flag ) {
                return;
            }
        }
        // Scaled form for large magnitudes.
        r[0] = (s + s * (1.0 / SPLITTER) - s) * SPLITTER;
        r[1] = (s - r[0]) + a;
    }

    /**
     * Calculates the product of two double-doubles and normalizes it.
     *
     * @param a is a double-double.
     * @param b is a double-double.
     * @param result to be modified to the product of a and b.
     */
    private static void multiply(double[] a, double[] b, double[] result) {
        result[0] = a[0] * b[0];
        result[1] = a[0] * b[1] + a[1] * b[0] + a[1] * b[1];
        normalize( result );
    }

    /**
     * Calculates the sum of a and b into result and normalizes it.
     *
     * @param a is a double-double.
     * @param b is a double-double.
     * @param result updated to the sum.
     */
    private static void add(double[] a, double[] b, double[] result) {
        result[0] = a[0] + b[0];
        result[1] = a[1] + b[1];
        normalize( result );
    }

    /**
     * Calculates 1/s with two refinement steps. A zero hi part of s is replaced by its lo part.
     *
     * @param s is a double-double argument, may be modified.
     * @param result to be modified.
     */
    static void reciprocal(double[] s, double[] result) {
        boolean flag = Flags.isDisabled();
        final double coeff = 0.9999997615814209;
        final double errcoer = 2.384185791015625e-07;

        if ( s[0] == 0 ) {
            s[0] = s[1];
            s[1] = 0;
        }
        // First estimate of the reciprocal.
        result[0] = coeff / s[0];

        result[1] = (errcoer * s[0] - coeff * s[1]) / (s[0] * s[0] + s[0] * s[1]);
        // Drop a NaN lo part.
        if ( result[1] != result[1] ) {
            result[1] = 0.0;
        }
        normalize( result );

        for ( int i = 0; i < 2; ++i ) {
            // Calculate remainder.
            double x = (1 - result[0] * s[0] - result[0] * s[1] - result[1] * s[0] - result[1] * s[1]) *
                    (result[0] + result[1]);

            // Add to the total reciprocal.
            result[1] += x;
            if ( flag == true ) {
                break;
            }
        }
    }

    /**
     * Calculates the double-double product of x*y into result, splitting every component first.
     *
     * @param x is a factor.
     * @param y is a factor.
     * @param result modified to x * y.
     */
    private static void multiplyPrecise(double[] x, double[] y, double[] result) {
        double[] xHi = new double[2];
        double[] yHi = new double[2];
        double[] yLo = new double[2];

        // x[0] * y[0]
        split( x[0], xHi );
        split( y[0], yHi );
        multiply( xHi, yHi, yLo );
        result[0] = yLo[0];
        result[1] = yLo[1];

        // x[0] * y[1]
        split( y[1], yHi );
        multiply( xHi, yHi, yLo );
        result[1] -= ((result[0] + yLo[0]) - result[0]) - yLo[0];
        result[0] += yLo[0];
        result[1] -= ((result[0] + yLo[1]) - result[0]) - yLo[1];
        result[0] += yLo[1];

        // x[1] * y[0]
        split( x[1], xHi );
        split( y[0], yHi );
        multiply( xHi, yHi, yLo );
        result[1] -= ((result[0] + yLo[0]) - result[0]) - yLo[0];
        result[0] += yLo[0];
        result[1] -= ((result[0] + yLo[1]) - result[0]) - yLo[1];
        result[0] += yLo[1];

        // x[1] * y[1]
        split( x[1], xHi );
        split( y[1], yHi );
        multiply( xHi, yHi, yLo );
        result[1] -= ((result[0] + yLo[0]) - result[0]) - yLo[0];
        result[0] += yLo[0];
        result[1] -= ((result[0] + yLo[1]) - result[0]) - yLo[1];
        result[0] += yLo[1];
    }

    /**
     * Calculates e^n by repeated squaring, for positive integer n.
     *
     * @param n is the power integer.
     * @param result is the n power, can be null.
     * @return result[0] + result[1].
     */
    static double powerOfE(int n, double[] result) {
        double[] base = new double[2];

        boolean flag = Flags.isDisabled();
        base[0] = Math.E;
        base[1] = 1.4456468917292502e-16;

        double[] t = new double[2];
        double[] k = new double[2];

        split( 1., k );

        while ( n > 0 ) {
            if ( (n & 1) != 0 ) {
                multiplyPrecise( k, base, t );
                k[0] = t[0];
                k[1] = t[1];
            }
            multiplyPrecise( base, base, t );
            base[0] = t[0];
            base[1] = t[1];

            n >>= 1;
            if ( flag == true ) {
                break;
            }
        }
        if ( result != null ) {
            result[0] = k[0];
            result[1] = k[1];
            normalize( result );
        }
        return k[0] + k[1];
    }

    /**
     * Returns the natural log of arg, from the series 2 * atanh((arg - 1) / (arg + 1)).
     *
     * @param arg the argument.
     * @return ln(arg) as a double-double.
     */
    static double[] log(double arg) {
        double[] b = new double[2];
        double[] rx = new double[2];
        double[] s = new double[2];
        double[] t = new double[2];

        split( arg, s );
        s[0] += 1.0;
        normalize( s );
        reciprocal( s, rx );
        s[0] -= 2.0;
        normalize( s );
        multiply( s, rx, b );
        s[0] = b[0];
        s[1] = b[1];

        boolean flag = Flags.isDisabled();

        multiply( s, s, t ); // t = s^2
        b[0] = COEFFICIENTS[COEFFICIENTS.length - 1][0];
        b[1] = COEFFICIENTS[COEFFICIENTS.length - 1][1];

        for ( int i = COEFFICIENTS.length - 2; i >= 0; --i ) {
            multiply( b, t, rx );
            b[0] = rx[0];
            b[1] = rx[1];
            add( b, COEFFICIENTS[i], rx );
            b[0] = rx[0];
            b[1] = rx[1];
            if ( flag == true ) {
                Bean.setStringTable( new String[5] );
                break;
            }
        }
        multiply( b, s, rx );
        b[0] = rx[0];
        b[1] = rx[1];
        return b;
    }
}
