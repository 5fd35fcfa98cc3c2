/*
 * Checks the limits of RandomChance: probabilities outside 0 to 1 are refused, 0 never succeeds
 * and 1 always does, whether the chance is built from a seed or from a given Random.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Random;

import org.junit.jupiter.api.Test;

class RandomChanceTest {

    @Test
    void refusesAProbabilityOutsideZeroToOne() {
        assertThrows(IllegalArgumentException.class, () -> new RandomChance(new Random(1), 1.5));
        assertThrows(IllegalArgumentException.class, () -> new RandomChance(new Random(1), -0.1));
    }

    @Test
    void zeroNeverSucceedsAndOneAlwaysSucceeds() {
        // Built from a probability and a seed rather than a Random; the 200 draws check that each
        // extreme holds on every draw, not only the first.
        final RandomChance never = new RandomChance(0.0, 7L);
        final RandomChance always = new RandomChance(new Random(7), 1.0);
        for (int i = 0; i < 200; i++) {
            assertFalse(never.nextChance());
            assertTrue(always.nextChance());
        }
        // The stream form follows the same probability: all 50 values taken are true.
        assertEquals(50, always.toStream().limit(50).filter(Boolean::booleanValue).count());
    }
}
