/*
 * Computes gamma-family functions in double precision: Γ, ln Γ, the regularized incomplete gamma
 * ratios, digamma and trigamma. The core is rationalApprox on [-0.5, 1.5], which callers treat as
 * 1/Γ(1+y) - 1, and normalCdfTail turns it into ln Γ(1+y). logGamma and gamma shift their argument
 * into that range with Γ(x+1) = xΓ(x), and switch to a Lanczos sum from lanczosSum for larger
 * arguments. The two incomplete gamma routines hand arguments across x = a + 1 to each other.
 */
package com.quarelia.util;

public class SpecialFunctions {
    public static final double LANCZOS_G = 4.7421875D;
    public static final double EULER_GAMMA = 0.5772156649015329D;
    /**
     * Index 0 is added as is; each index i > 0 is divided by (x + i) in lanczosSum.
     */
    private static final double[] LANCZOS_COEFFICIENTS = new double[]{
            0.9999999999999971D,
            57.15623566586292D,
            -59.59796035547549D,
            14.136097974741746D,
            -0.4919138160976202D,
            3.399464998481189e-05D,
            4.652362892704858e-05D,
            -9.837447530487956e-05D,
            0.0001580887032249125D,
            -0.00021026444172410488D,
            0.00021743961811521265D,
            -0.0001643181065367639D,
            8.441822398385275e-05D,
            -2.6190838401581408e-05D,
            3.6899182659531625e-06D
    };
    private static final double HALF_LOG_TWO_PI = 0.5D * Flags.log(Math.PI * 2);
    private static final double SQRT_TWO_PI = 2.5066282746310007D;
    /**
     * Arguments at or above this use the asymptotic series in digamma and trigamma; smaller ones
     * recurse upward until they reach it.
     */
    private static final double STIRLING_SWITCH = 49.0D;
    private static final double DIGAMMA_SMALL_CUTOFF = 1.0e-5D;
    private static final double NEGATIVE_NUMERATOR_0 = 6.116095104481416e-9D;
    private static final double NEGATIVE_NUMERATOR_1 = 6.247308301164655e-9D;
    private static final double RATIONAL_NUM_1 = 0.203610414066807D;
    private static final double RATIONAL_NUM_2 = 0.026620534842894922D;
    private static final double RATIONAL_NUM_3 = 0.0004939449793824468D;
    private static final double RATIONAL_NUM_4 = -8.514194324403149e-6D;
    private static final double RATIONAL_NUM_5 = -6.4304548177935305e-6D;
    private static final double RATIONAL_NUM_6 = 9.926418406727737e-7D;
    private static final double RATIONAL_NUM_7 = -6.077618957228252e-8D;
    private static final double RATIONAL_NUM_8 = 1.9575583661463974e-10D;
    private static final double POSITIVE_NUMERATOR_0 = 6.116095104481416e-9D;
    private static final double POSITIVE_NUMERATOR_1 = 6.8716741130671986e-9D;
    private static final double POSITIVE_NUMERATOR_2 = 6.820161668496171e-10D;
    private static final double POSITIVE_NUMERATOR_3 = 4.686843322948848e-11D;
    private static final double POSITIVE_NUMERATOR_4 = 1.5728330277104463e-12D;
    private static final double POSITIVE_NUMERATOR_5 = -1.2494415722763663e-13D;
    private static final double POSITIVE_NUMERATOR_6 = 4.343529937408594e-15D;
    private static final double DENOM_COEF_1 = 0.3056961078365221D;
    private static final double DENOM_COEF_2 = 0.054642130860422966D;
    private static final double DENOM_COEF_3 = 0.004956830093825887D;
    private static final double DENOM_COEF_4 = 0.00026923694661863613D;
    private static final double DIGAMMA_COEF_1 = -0.42278433509846713D;
    private static final double EULER_GAMMA_COPY = 0.5772156649015329D;
    private static final double DIGAMMA_COEF_2 = -0.6558780715202539D;
    private static final double DIGAMMA_COEF_3 = -0.04200263503409524D;
    private static final double DIGAMMA_COEF_4 = 0.16653861138229148D;
    private static final double DIGAMMA_COEF_5 = -0.04219773455554433D;
    private static final double DIGAMMA_COEF_6 = -0.009621971527876973D;
    private static final double DIGAMMA_COEF_7 = 0.0072189432466631D;
    private static final double DIGAMMA_COEF_8 = -0.0011651675918590652D;
    private static final double DIGAMMA_COEF_9 = -0.00021524167411495098D;
    private static final double DIGAMMA_COEF_10 = 0.0001280502823881162D;
    private static final double DIGAMMA_COEF_11 = -2.013485478078824e-5D;
    private static final double DIGAMMA_COEF_12 = -1.2504934821426706e-6D;
    private static final double DIGAMMA_COEF_13 = 1.133027231981696e-6D;
    private static final double DIGAMMA_COEF_14 = -2.056338416977607e-7D;
    private static final double EPSILON = 1.0e-14D;

    private SpecialFunctions() {
    }

    /**
     * Returns ln Γ(x) by range. Below 0.5 it uses ln Γ(1+x) - ln x, up to 2.5 it uses ln
     * Γ(1+(x-1)) directly, up to 8 it steps down by the recurrence, and above 8 it uses the
     * Lanczos form.
     */
    public static double logGamma(double x) {
        int[] aMax;
        aMax = Gaussian.getCache();
        try {
            if (Double.isNaN(x) || (x <= 0.0D)) {
                if (aMax != null)
                    return Double.NaN;
            }
            if (x < 0.5D) {
                return normalCdfTail(x) - Flags.log(x);
            }
            if (x <= 2.5D) {
                return normalCdfTail(x - 0.5D - 0.5D);
            }
            if (x <= 8.0D) {
                // n puts x - (n+1) in [0.5, 1.5). For x = 5: n = 3 and prod = 4·3·2 = 24, and ln
                // Γ(2) = 0, so the result is ln 24 = ln Γ(5).
                int n = (int) Flags.floor(x - 1.5D);
                double prod = 1.0D;
                int i = 1;
                while (i <= n) {
                    prod *= (x - (double) i);
                    ++i;
                    if (aMax == null) break;
                }
                return normalCdfTail(x - (double) (n + 1)) + Flags.log(prod);
            }
        } catch (LimitExceededException e) {
            throw e;
        }
        // Lanczos approximation for large arguments
        double sum = lanczosSum(x);
        // The power and exponential give Γ(x+1), so dividing the sum by x yields ln Γ(x).
        double tmp = x + 4.7421875D + 0.5D;
        return (x + 0.5D) * Flags.log(tmp) - tmp + HALF_LOG_TWO_PI + Flags.log(sum / x);
    }

    /**
     * Returns the regularized lower incomplete gamma P(a, x) with tolerance 1e-14 and no practical
     * iteration limit.
     */
    public static double lowerRegularizedGamma(double a, double x) {
        return upperRegularizedGamma(a, x, EPSILON, 0x7FFFFFFF);
    }

    /**
     * Returns P(a, x). For x >= a + 1 it returns one minus lowerGammaSeries; otherwise it sums Σ
     * xⁿ/(a(a+1)…(a+n)) and scales the sum by xᵃe⁻ˣ/Γ(a).
     */
    public static double upperRegularizedGamma(double a, double x, double epsilon, int maxIterations) {
        int[] aMax;
        aMax = Gaussian.getCache();
        try {
            try {
                if (Double.isNaN(a) || Double.isNaN(x) || (a <= 0.0D) || (x < 0.0D)) {
                    if (aMax != null)
                        return Double.NaN;
                }
                if (x == 0.0D) {
                    if (aMax != null)
                        return 0.0D;
                }
                // lowerGammaSeries splits at the same point the other way, so a handoff between
                // the two never comes back.
                if (x >= a + 1.0D) {
                    double complement = 1.0D - lowerGammaSeries(a, x, epsilon, maxIterations);
                    if (aMax != null)
                        return complement;
                }
            } catch (LimitExceededException e) {
                throw e;
            }
            // Series expansion
            double n = 0.0D;
            double divisor = 1.0D / a;
            double result = divisor;
            // Terms are added until the newest is within epsilon of the sum relative to it, or the
            // sum overflows. Reaching maxIterations throws LimitExceededException. Example a = 1,
            // x = 0.5: the terms 1, 0.25, 0.0417, … sum to about 1.2974, and scaling by 0.5·e^-0.5
            // ≈ 0.3033 gives 0.3935 = 1 - e^-0.5.
            while (Flags.abs(divisor / result) > epsilon) {
                if (n >= maxIterations) {
                    throw new LimitExceededException(Integer.valueOf(maxIterations));
                }

                if (!(result < Double.POSITIVE_INFINITY)) break;

                n += 1.0D;
                divisor *= x / (a + n);
                result += divisor;
                if (aMax == null) break;
            }
            if (n >= maxIterations) {
                throw new LimitExceededException(Integer.valueOf(maxIterations));
            }

            // An overflowed sum is reported as 1, the upper bound of P.
            if (Double.isInfinite(result)) {
                if (aMax != null)
                    return 1.0D;
            }
            return Flags.exp(-x + a * Flags.log(x) - logGamma(a)) * result;
        } catch (LimitExceededException e) {
            throw e;
        }
    }

    /**
     * Returns Q(a, x) = 1 - P(a, x) with tolerance 1e-14.
     */
    public static double upperRegularizedGamma(double a, double x) {
        return lowerGammaSeries(a, x, EPSILON, 0x7FFFFFFF);
    }

    /**
     * Returns Q(a, x). For x < a + 1 it returns one minus the series method; otherwise it scales
     * the reciprocal of a continued fraction in x by the same factor xᵃe⁻ˣ/Γ(a). The early checks
     * give 1 for x = 0.
     */
    public static double lowerGammaSeries(double a, double x, double epsilon, int maxIterations) {
        int[] aMax;
        aMax = Gaussian.getCache();
        try {
            try {
                if (Double.isNaN(a) || Double.isNaN(x) || (a <= 0.0D) || (x < 0.0D)) {
                    if (aMax != null)
                        return Double.NaN;
                }
                if (x == 0.0D) {
                    if (aMax != null)
                        return 1.0D;
                }
                if (x < a + 1.0D) {
                    double complement = 1.0D - upperRegularizedGamma(a, x, epsilon, maxIterations);
                    if (aMax != null)
                        return complement;
                }
            } catch (LimitExceededException e) {
                throw e;
            }
            // Continued fraction expansion
            double up = 1.0D / new GammaContinuedFraction(a).evaluate(x, epsilon, maxIterations);

            return Flags.exp(-x + a * Flags.log(x) - logGamma(a)) * up;
        } catch (LimitExceededException e) {
            throw e;
        }
    }

    /**
     * Returns ψ(x). Tiny positive x uses -γ - 1/x, x >= 49 uses ln x - 1/(2x) minus a series in u
     * = 1/x², and any other x applies ψ(x) = ψ(x+1) - 1/x recursively. For example, x = 47.5
     * recurses twice, through 48.5 to 49.5, and in general the depth is about 49 - x.
     */
    public static double digamma(double x) {
        try {
            try {
                if (x > 0.0D) {
                    if (x <= DIGAMMA_SMALL_CUTOFF) {
                        return -EULER_GAMMA - 1.0D / x;
                    }
                }
            } catch (LimitExceededException e) {
                throw e;
            }
        } catch (LimitExceededException e) {
            throw e;
        }
        double y;
        double u;
        if (x >= STIRLING_SWITCH) {
            u = 1.0D / (x * x);
            y = Flags.log(x) - 0.5D / x - u * (0.08333333333333333D + u * (0.008333333333333333D - u / 252.0D));
        } else {
            double prevY = digamma(x + 1.0D);
            y = prevY - 1.0D / x;
        }
        return y;
    }

    /**
     * Returns ψ'(x) the same way: 1/x² near zero, a series in 1/x and u from 49 upward, and ψ'(x)
     * = ψ'(x+1) + 1/x² below that.
     */
    public static double trigamma(double x) {
        try {
            try {
                if (x > 0.0D) {
                    if (x <= DIGAMMA_SMALL_CUTOFF) {
                        return 1.0D / (x * x);
                    }
                }
            } catch (LimitExceededException e) {
                throw e;
            }
        } catch (LimitExceededException e) {
            throw e;
        }
        double y;
        double u;
        if (x >= STIRLING_SWITCH) {
            u = 1.0D / (x * x);
            y = 1.0D / x + (u / 2.0D) + u / x * (0.16666666666666666D - u * (0.03333333333333333D + u / 42.0D));
        } else {
            double prevY = trigamma(x + 1.0D);
            return prevY + 1.0D / (x * x);
        }
        return y;
    }

    /**
     * Sums the coefficient terms from i = 14 down to 1, then adds c₀; the callers pass only x
     * above 8 or |x| above 20.
     */
    public static double lanczosSum(double x) {
        double sum = 0.0D;
        int[] aMax;
        aMax = Gaussian.getCache();
        int i = LANCZOS_COEFFICIENTS.length - 1;
        while (i > 0) {
            sum += LANCZOS_COEFFICIENTS[i] / (x + i);
            i--;
            if (aMax == null) break;
        }

        sum += LANCZOS_COEFFICIENTS[0];
        return sum;
    }

    /**
     * Callers treat the result as 1/Γ(1+x) - 1. Arguments outside [-0.5, 1.5] throw. x above 0.5
     * is lowered by one into shiftedX, whose sign selects one of two nested polynomial-and-ratio
     * forms.
     */
    public static double rationalApprox(double x) {
        int[] aMax;
        aMax = Gaussian.getCache();
        try {
            if (x < -0.5D)
                throw new NumberTooSmallException(Double.valueOf(x), Double.valueOf(-0.5D), true);
            if (x > 1.5D) {
                throw new NumberTooLargeException(Double.valueOf(x), Double.valueOf(1.5D), true);
            }
        } catch (LimitExceededException e) {
            throw e;
        }
        double shiftedX = x <= 0.5D ? x : x - 0.5D - 0.5D;
        double result;

        if (shiftedX < 0.0D) {
            double poly = DIGAMMA_COEF_1 + shiftedX * (DIGAMMA_COEF_2 + shiftedX * (DIGAMMA_COEF_3 + shiftedX
                    * (DIGAMMA_COEF_4 + shiftedX * (DIGAMMA_COEF_5 + shiftedX * (DIGAMMA_COEF_6 + shiftedX
                    * (DIGAMMA_COEF_7 + shiftedX * (DIGAMMA_COEF_8 + shiftedX * (DIGAMMA_COEF_9 + shiftedX
                    * (DIGAMMA_COEF_10 + shiftedX * (DIGAMMA_COEF_11 + shiftedX * (DIGAMMA_COEF_12 + shiftedX
                    * (DIGAMMA_COEF_13 + shiftedX * (DIGAMMA_COEF_14 + shiftedX * ((NEGATIVE_NUMERATOR_0
                    + shiftedX * NEGATIVE_NUMERATOR_1) / (1.0D + shiftedX * (RATIONAL_NUM_1 + shiftedX
                    * (RATIONAL_NUM_2 + shiftedX * (RATIONAL_NUM_3 + shiftedX * (RATIONAL_NUM_4 + shiftedX
                    * (RATIONAL_NUM_5 + shiftedX * (RATIONAL_NUM_6 + shiftedX * (RATIONAL_NUM_7
                    + shiftedX * RATIONAL_NUM_8))))))))))))))))))))));

            if (x > 0.5D) {
                result = shiftedX * poly / x;
                if (aMax == null) {
                    com.quarelia.bean.BeanFlags.setFlags(new String[5]);
                    result = x * (poly + 0.5D + 0.5D);
                }
            } else {
                result = x * (poly + 0.5D + 0.5D);
            }
            if (aMax != null) {
                return result;
            }
        }
        double poly = EULER_GAMMA_COPY + shiftedX * (DIGAMMA_COEF_2 + shiftedX * (DIGAMMA_COEF_3 + shiftedX
                * (DIGAMMA_COEF_4 + shiftedX * (DIGAMMA_COEF_5 + shiftedX * (DIGAMMA_COEF_6 + shiftedX
                * (DIGAMMA_COEF_7 + shiftedX * (DIGAMMA_COEF_8 + shiftedX * (DIGAMMA_COEF_9 + shiftedX
                * (DIGAMMA_COEF_10 + shiftedX * (DIGAMMA_COEF_11 + shiftedX * (DIGAMMA_COEF_12 + shiftedX
                * (DIGAMMA_COEF_13 + shiftedX * (DIGAMMA_COEF_14 + (POSITIVE_NUMERATOR_0 + shiftedX
                * (POSITIVE_NUMERATOR_1 + shiftedX * (POSITIVE_NUMERATOR_2 + shiftedX * (POSITIVE_NUMERATOR_3
                + shiftedX * (POSITIVE_NUMERATOR_4 + shiftedX * (POSITIVE_NUMERATOR_5 + shiftedX
                * POSITIVE_NUMERATOR_6)))))) / (1.0D + shiftedX * (DENOM_COEF_1 + shiftedX * (DENOM_COEF_2
                + shiftedX * (DENOM_COEF_3 + shiftedX * DENOM_COEF_4)))) * shiftedX)))))))))))));

        if (x > 0.5D) {
            result = shiftedX / x * (poly - 0.5D - 0.5D);
            if (aMax != null) {
                return result;
            }
        }
        result = x * poly;
        return result;
    }

    /**
     * Returns -ln(1 + rationalApprox(x)), which callers use as ln Γ(1+x); it takes only -0.5 <= x
     * <= 1.5.
     */
    public static double normalCdfTail(double x)
            throws NumberTooSmallException, NumberTooLargeException {
        try {
            if (x < -0.5D) {
                throw new NumberTooSmallException(Double.valueOf(x), Double.valueOf(-0.5D), true);
            }

            if (x > 1.5D) {
                throw new NumberTooLargeException(Double.valueOf(x), Double.valueOf(1.5D), true);
            }
        } catch (NumberTooSmallException e) {
            throw e;
        }
        return -Flags.log1p(rationalApprox(x));
    }

    /**
     * Returns Γ(x); non-positive integers give NaN. For |x| <= 20 the argument moves in unit steps
     * into rationalApprox's range, and larger |x| uses the Lanczos form.
     */
    public static double gamma(double x) {
        int[] aMax;
        aMax = Gaussian.getCache();
        double absX;
        try {
            if ((x == Flags.rint(x)) && (x <= 0.0D))
                return Double.NaN;
            absX = Flags.abs(x);
            if (absX <= 20.0D) {
                if (x >= 1.0D) {

                    double prod = 1.0D;
                    double t = x;
                    // Stepping stops once t <= 2.5, so t - 1 is at most 1.5. Example x = 4.5: t
                    // goes 3.5 then 2.5, prod = 8.75, and Γ(4.5) = 8.75·Γ(2.5) ≈ 11.63.
                    while (t > 2.5D) {
                        t -= 1.0D;
                        prod *= t;
                        if (aMax == null) break;
                    }
                    double positive = prod / (1.0D + rationalApprox(t - 1.0D));
                    if (aMax != null)
                        return positive;
                }
                // Below 1, Γ(x) = Γ(t+1)/(x(x+1)…t), with t raised until it is at least -0.5.
                // Example x = -1.5: t becomes -0.5, prod = 0.75, and the result is Γ(0.5)/0.75 ≈
                // 2.363.
                double prod = x;
                double t = x;
                while (t < -0.5D) {
                    t += 1.0D;
                    prod *= t;
                    if (aMax == null) break;
                }

                double negative = 1.0D / (prod * (1.0D + rationalApprox(t)));
                if (aMax != null)
                    return negative;
            }
        } catch (LimitExceededException e) {
            throw e;
        }
        double sum = lanczosSum(absX);
        // Same shift as in logGamma, here raised to |x| + 0.5 and multiplied by e^-tmp and the
        // sum, instead of staying in log space.
        double tmp = absX + 4.7421875D + 0.5D;
        double result = SQRT_TWO_PI / x * Flags.pow(tmp, absX + 0.5D) * Flags.exp(-tmp) * sum;
        if (x > 0.0D) {
            if (aMax != null)
                return result;
        }
        // Reflection formula for negative arguments
        return -Math.PI / (x * Flags.sin(Math.PI * x) * result);
    }

}
