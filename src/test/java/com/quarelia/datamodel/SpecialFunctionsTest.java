/*
 * Checks SpecialFunctions against values known from closed forms or easy to work by hand: erf at
 * plus and minus one, gamma and its logarithm at a whole and a half argument, the log of the beta
 * function, the floor of log base 2, one hypergeometric series and the table-based fastLn.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpecialFunctionsTest {

    @Test
    void errorFunctionAndGammaMatchKnownValues() {
        assertEquals(0.8427007929, SpecialFunctions.erf(1), 2e-7);
        assertEquals(-0.8427007929, SpecialFunctions.erf(-1), 2e-7);
        // logGamma(5) is ln 4! = ln 24, and gamma(0.5) below is the square root of pi.
        assertEquals(Math.log(24), SpecialFunctions.logGamma(5), 1e-9);
        assertEquals(24, SpecialFunctions.gamma(5), 1e-7);
        assertEquals(Math.sqrt(Math.PI), SpecialFunctions.gamma(0.5), 1e-8);
        // B(2,3) = 1!2!/4! = 1/12
        assertEquals(Math.log(1.0 / 12), SpecialFunctions.logBeta(2, 3), 1e-9);
        // 2^10 = 1024 <= 1500 < 2048 = 2^11, so the floor of log2 is 10.
        assertEquals(10, SpecialFunctions.floorLog2(1500));
    }

    /**
     * At z = 0.5, -ln(1 - z) / z = -ln(0.5) / 0.5 = 2 ln 2, the sum the series must reach.
     */
    @Test
    void hypergeometricSeriesSumsToTheClosedForm() {
        // 2F1(1,1;2;z) = -ln(1-z)/z
        assertEquals(2 * Math.log(2), SpecialFunctions.hypergeometric2F1(1, 1, 2, 0.5), 1e-8);
    }

    @Test
    void fastLnLooksUpTheMantissaAndAddsTheExponent() {
        final float ln2 = 0.69314718f;
        // fastLn(1) must be exactly 0 (zero tolerance), and exact powers of two give whole
        // multiples of ln 2: 8 gives 3 ln 2 and 0.5 gives -ln 2.
        assertEquals(0f, SpecialFunctions.fastLn(1f), 0f);
        assertEquals(3 * ln2, SpecialFunctions.fastLn(8f), 1e-6f);
        assertEquals(-ln2, SpecialFunctions.fastLn(0.5f), 1e-6f);
        // 3 = 1.5 * 2 and 10 = 1.25 * 8: mantissas that are table points
        assertEquals((float) Math.log(3), SpecialFunctions.fastLn(3f), 1e-6f);
        assertEquals((float) Math.log(10), SpecialFunctions.fastLn(10f), 1e-6f);
        // between table points the mantissa is cut to 6 bits: at most ln(1 + 1/64) low
        final float e = SpecialFunctions.fastLn((float) Math.E);
        // e is 1.359... times 2, a mantissa between table points, so the result may come out low
        // by up to ln(1 + 1/64), but the assertion does not let it exceed 1.
        assertTrue(e <= 1f && e > 1f - (float) Math.log1p(1.0 / 64), "fastLn(e) = " + e);
    }
}
