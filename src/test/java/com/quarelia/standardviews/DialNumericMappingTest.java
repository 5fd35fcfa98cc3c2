/*
 * Checks that DialNumericMapping spreads ticks evenly between two values and labels them with the
 * given number format. A percent dial labels its ticks by their fraction of the range. Each tick
 * carries its text, its fractional place on the dial and its value.
 */
package com.quarelia.standardviews;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.junit.jupiter.api.Test;

import com.quarelia.util.ThreadLocalFormat;

class DialNumericMappingTest {

    /**
     * Wraps a DecimalFormat with the given pattern in a ThreadLocalFormat, whose create method
     * builds the format.
     */
    private static ThreadLocalFormat<NumberFormat> format(final String pattern) {
        return new ThreadLocalFormat<NumberFormat>() {
            @Override
            protected NumberFormat create() {
                return new DecimalFormat(pattern);
            }
        };
    }

    /**
     * Collects the text of each tick in order.
     */
    private static String[] texts(DialPosition[] ticks) {
        String[] out = new String[ticks.length];
        for (int i = 0; i < ticks.length; i++) {
            out[i] = ticks[i].text;
        }
        return out;
    }

    @Test
    void ticksSpanTheDialInValuesOrInPercentOfTheRange() {
        DialNumericMapping plain = new DialNumericMapping(format("0"), null, 0, 100, false, false);
        // The range 0 to 100 with 4 divisions gives 5 ticks, 25 apart. Tick 3 sits at 75, which is
        // 0.75 of the way along the dial.
        DialPosition[] ticks = plain.createTicks(plain.createValue(0.0), plain.createValue(100.0), 4);
        assertArrayEquals(new String[] {"0", "25", "50", "75", "100"}, texts(ticks));
        assertEquals(0.75f, ticks[3].fractional, 1e-6f);

        // a percent dial labels its ticks by their place on the dial, not by the value
        DialNumericMapping percent = new DialNumericMapping(format("0%"), null, 50, 150, true, false);
        // The range 50 to 150 gives ticks at 50, 75, 100, 125 and 150. They are labelled by place,
        // from 0% to 100%.
        ticks = percent.createTicks(percent.createValue(50.0), percent.createValue(150.0), 4);
        assertArrayEquals(new String[] {"0%", "25%", "50%", "75%", "100%"}, texts(ticks));
        // The value of tick 1 is 50 + 0.25 × 100 = 75, even though its label reads 25%.
        assertEquals(75.0, ticks[1].object, 1e-9);

        // both ends at one value: one tick
        assertEquals(1, plain.createTicks(plain.createValue(40.0), plain.createValue(40.0), 4).length);
    }
}
