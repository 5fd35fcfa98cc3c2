/*
 * Checks how TaskRecurrence.load turns its fields into a scheduler Recurrence: the start date as
 * milliseconds, the end date only once forever is false, and the CalendarUnit mapped to the
 * matching Calendar field.
 */
package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.ent.scheduler.Recurrence;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TaskRecurrenceTest {

    @Test
    void storesTheScheduleWithItsEndOnlyWhenTheRecurrenceEnds() {
        final TaskRecurrence recurrence = new TaskRecurrence();
        recurrence.startDate = new Date(1_000_000L);
        recurrence.endDate = new Date(9_000_000L);
        // An increment of 0 comes out as 1, and with forever not yet set to false the end becomes
        // Long.MAX_VALUE although endDate is set.
        recurrence.increment = 0;
        recurrence.unit = CalendarUnit.MONTH;

        Recurrence stored = recurrence.load((RefreshOwner) null);
        assertEquals(1_000_000L, stored.startDate);
        assertEquals(Long.MAX_VALUE, stored.endDate);
        assertEquals(1, stored.increment);
        assertEquals(Calendar.MONTH, stored.calendarUnit);

        // The same object is loaded again after the change, so only forever and unit differ from
        // the first load.
        recurrence.forever = false;
        recurrence.unit = CalendarUnit.HOUR_OF_DAY;
        stored = recurrence.load((RefreshOwner) null);
        assertEquals(9_000_000L, stored.endDate);
        assertEquals(Calendar.HOUR_OF_DAY, stored.calendarUnit);
    }
}
