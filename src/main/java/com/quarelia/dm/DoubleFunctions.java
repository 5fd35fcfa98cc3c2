/*
 * Named double-to-double functions for reuse as shared constants.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.DoubleFunction2;

/**
 * Primitive functions that operate on double values.
 */
public final class DoubleFunctions {

    public static final DoubleFunction2 SQRT = (x) -> Math.sqrt(x);
    public static final DoubleFunction2 SQUARE = (x) -> x*x;
    /**
     * StrictMath gives the same bits on every platform, unlike the Math calls used by the others.
     */
    public static final DoubleFunction2 EXP = (x) -> StrictMath.exp(x);
    public static final DoubleFunction2 LN = (x) -> Math.log(x);
    public static final DoubleFunction2 LOG10 = (x) -> Math.log10(x);
    public static final DoubleFunction2 DOUBLE = (x) -> x*2;

}
