package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SpecialFunctionsTest {

    @Test
    void errorFunctionAndGammaMatchKnownValues() {
        assertEquals(0.8427007929, SpecialFunctions.erf(1), 2e-7);
        assertEquals(-0.8427007929, SpecialFunctions.erf(-1), 2e-7);
        assertEquals(Math.log(24), SpecialFunctions.logGamma(5), 1e-9);
        assertEquals(24, SpecialFunctions.gamma(5), 1e-7);
        assertEquals(Math.sqrt(Math.PI), SpecialFunctions.gamma(0.5), 1e-8);
        // B(2,3) = 1!2!/4! = 1/12
        assertEquals(Math.log(1.0 / 12), SpecialFunctions.logBeta(2, 3), 1e-9);
        assertEquals(10, SpecialFunctions.floorLog2(1500));
    }

    @Test
    void hypergeometricSeriesSumsToTheClosedForm() {
        // 2F1(1,1;2;z) = -ln(1-z)/z
        assertEquals(2 * Math.log(2), SpecialFunctions.hypergeometric2F1(1, 1, 2, 0.5), 1e-8);
    }
}
