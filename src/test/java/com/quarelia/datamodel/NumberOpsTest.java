/*
 * Checks NumberOps arithmetic and conversion on Integer, Long, Float and Double, where the type of
 * the first number sets both how the operation is done and the type of the result. Also checks
 * that BigInteger is refused with UnsupportedOperationException.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class NumberOpsTest {

    @Test
    void theFirstNumbersTypeDecidesTheArithmeticAndTheResultType() {
        // 7 / 2 on Integers gives 3 because integer division drops the fraction, while the Float
        // case below keeps 3.5.
        assertEquals(Integer.valueOf(3), NumberOps.divide(7, 2));
        assertEquals(Long.valueOf(3L), NumberOps.divide(7L, 2L));
        assertEquals(Float.valueOf(3.5f), NumberOps.divide(7f, 2f));
        assertEquals(Double.valueOf(0.75), NumberOps.subtract(1.0, 0.25));
        assertEquals(Long.valueOf(12L), NumberOps.multiply(3L, 4L));
        // an Integer first takes only the int part of the second number
        assertEquals(Integer.valueOf(5), NumberOps.<Number>add(3, 2.9));
        // With a Double first, 3.0 + 2.9 keeps the fraction and gives 5.9.
        assertEquals(Double.valueOf(5.9), NumberOps.<Number>add(3.0, 2.9));
    }

    @Test
    void convertsADoubleToTheTypeOfTheGivenNumber() {
        // 2.7 becomes Integer 2 and -2.7 becomes Long -2, so conversion cuts toward zero rather
        // than rounding or flooring.
        assertEquals(Integer.valueOf(2), NumberOps.convert(2.7, 0));
        assertEquals(Long.valueOf(-2L), NumberOps.convert(-2.7, 0L));
        assertEquals(Float.valueOf(2.5f), NumberOps.convert(2.5, 0f));
        assertEquals(Double.valueOf(2.7), NumberOps.convert(2.7, 0.0));
    }

    @Test
    void refusesOtherNumberTypes() {
        // BigInteger is a Number, yet it fails in all three operations tried.
        assertThrows(UnsupportedOperationException.class, () -> NumberOps.add(BigInteger.ONE, BigInteger.TWO));
        assertThrows(UnsupportedOperationException.class, () -> NumberOps.divide(BigInteger.ONE, BigInteger.TWO));
        assertThrows(UnsupportedOperationException.class, () -> NumberOps.convert(1.0, BigInteger.ONE));
    }
}
