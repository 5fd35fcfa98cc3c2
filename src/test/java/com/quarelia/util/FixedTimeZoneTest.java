/*
 * Checks a time zone with a fixed offset that refuses every change after construction.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

class FixedTimeZoneTest {

    @Test
    void keepsItsNameAndOffsetOnceMade() {
        // 5,400,000 ms is an offset of one and a half hours.
        final FixedTimeZone zone = new FixedTimeZone(5_400_000, "Plus90");
        assertEquals("Plus90", zone.getID());
        assertEquals(5_400_000, zone.getOffset(0L));
        // Each setter throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> zone.setID("Other"));
        assertThrows(UnsupportedOperationException.class, () -> zone.setRawOffset(0));
        assertThrows(UnsupportedOperationException.class, () -> zone.setStartRule(Calendar.MARCH, -1, Calendar.SUNDAY, 0));
        // After the refused calls, the name and offset are unchanged.
        assertEquals("Plus90", zone.getID());
        assertEquals(5_400_000, zone.getRawOffset());
    }
}
