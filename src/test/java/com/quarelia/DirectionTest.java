/*
 * Checks that Direction.resolve maps each side to its opposite and leaves the centre as it is:
 * left and right swap, as do top and bottom.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DirectionTest {

    @Test
    void resolvesEachSideToTheOppositeOneAndTheCentreToItself() {
        assertSame(Direction.RIGHT, Direction.LEFT.resolve());
        assertSame(Direction.LEFT, Direction.RIGHT.resolve());
        assertSame(Direction.BOTTOM, Direction.TOP.resolve());
        assertSame(Direction.TOP, Direction.BOTTOM.resolve());
        assertSame(Direction.CENTER, Direction.CENTER.resolve());
    }
}
