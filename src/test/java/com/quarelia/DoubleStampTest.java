package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DoubleStampTest {

    private static DoubleStamp stamp(final double value) {
        final DoubleStamp stamp = new DoubleStamp();
        stamp.value = value;
        return stamp;
    }

    @Test
    void classifiesTheValueBySign() {
        final DoubleStamp unset = stamp(-Double.MAX_VALUE);
        assertTrue(unset.isUnset());
        assertTrue(unset.isBusy());
        final DoubleStamp busy = stamp(-1.0);
        assertFalse(busy.isUnset());
        assertTrue(busy.isBusy());
        assertFalse(busy.isValid());
        final DoubleStamp valid = stamp(0.0);
        assertTrue(valid.isValid());
        assertFalse(valid.isBusy());
        assertFalse(valid.isEmpty());
        final DoubleStamp empty = stamp(2.5);
        assertTrue(empty.isEmpty());
        assertFalse(empty.isValid());
    }

    @Test
    void twoStampsAreTheSameWhenTheirValuesAre() {
        assertTrue(stamp(2.5).sameAs(stamp(2.5)));
        assertFalse(stamp(2.5).sameAs(stamp(-2.5)));
    }
}
