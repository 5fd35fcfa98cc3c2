package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BloomMathTest {

    @Test
    void clashProbabilityAndLengthFollowTheBirthdayBound() {
        // two items in two slots clash half the time
        assertEquals(0.5, BloomMath.collisionProbability(2, 2, 1), 1e-12);
        // 23 people, 365 days: 1 - (364/365)^(23*22/2) = 0.50048
        assertEquals(0.50048, BloomMath.collisionProbability(23, 365, 1), 1e-5);
        // 365^1 combinations: sqrt(2 * 365 * ln 2) = 22.494 items for an even chance
        assertEquals(22.4944, BloomMath.requiredLength(0.5, 365, 1), 1e-4);
        // hashes raise the combinations: 10 slots, 2 hashes is 100 combinations
        assertEquals(1 - Math.pow(0.99, 45), BloomMath.collisionProbability(10, 10, 2), 1e-12);
    }
}
