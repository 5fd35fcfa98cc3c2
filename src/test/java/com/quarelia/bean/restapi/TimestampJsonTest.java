/*
 * Checks that a date written as JSON becomes a one-member object holding a whole count in the
 * coarsest unit that represents the time exactly. It also checks that parsing that object gives
 * back the same date.
 */
package com.quarelia.bean.restapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;

import org.junit.jupiter.api.Test;

class TimestampJsonTest {

    /**
     * Fails unless the object has exactly one member, and returns that member's value as a long.
     */
    private static long count(final JsonElement json) {
        final JsonObject object = json.getAsJsonObject();
        assertEquals(1, object.size());
        return object.entrySet().iterator().next().getValue().getAsLong();
    }

    @Test
    void writesATimeInTheCoarsestExactUnitAndReadsItBack() throws Exception {
        // The pairs are milliseconds and the expected count. 1500 ms is no whole number of
        // seconds, so it stays 1500. 5000 ms is 5 s. 7,200,000 ms is exactly 2 h. Negative times
        // keep their sign: -3000 ms gives -3.
        for (final long[] timeAndCount : new long[][] {{1_500L, 1_500L}, {5_000L, 5L}, {7_200_000L, 2L}, {-3_000L, -3L}}) {
            final JsonElement json = TimestampJson.toJson(new Date(timeAndCount[0]));
            assertEquals(timeAndCount[1], count(json));
            assertEquals(new Date(timeAndCount[0]), TimestampJson.parseDate(json, null, null));
        }
    }
}
