/*
 * Checks that a RecordSet built from preview rows gives back the same values, cuts over-long text,
 * and leaves the caller's rows unchanged.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RecordSetTest {

    private static ArrayList<Object> row(Object... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    @Test
    void previewRowsComeBackAsTheyWentInWithLongTextCut() {
        StringBuilder longText = new StringBuilder();
        // 300 letters cycling from a to z, long enough to be cut.
        for (int i = 0; i < 300; i++) {
            longText.append((char) ('a' + i % 26));
        }
        ArrayList<ArrayList<Object>> records = new ArrayList<>();
        // column 0 text, column 1 whole numbers, column 2 numbers; a text in a number column stays text
        records.add(row("Zürich", 3L, 2.5));
        records.add(row(null, 7L, null));
        records.add(row(longText.toString(), "n/a", 4.0));
        // The empty string must come back empty rather than null, and the Long 5 in the number
        // column must stay a Long.
        records.add(row("", -1L, 5L));

        RecordSet set = RecordSet.create(records, 3);

        assertEquals(4, set.getHeight());
        assertEquals(Integer.valueOf(3), set.getWidth());
        List<ArrayList<Object>> back = set.getRecords();
        assertEquals(4, back.size());
        assertEquals(row("Zürich", 3L, 2.5), back.get(0));
        assertEquals(row(null, 7L, null), back.get(1));
        assertEquals(row("", -1L, 5L), back.get(3));
        String cut = (String) back.get(2).get(0);
        // Only the first 254 characters must match the original, so the last character or two of
        // the cut text may differ.
        assertTrue(cut.length() < 256 && longText.toString().startsWith(cut.substring(0, 254)), cut);
        assertEquals("n/a", back.get(2).get(1));
        // 4.0 is still a Double, and the neighbouring 'n/a' is still text.
        assertEquals(4.0, back.get(2).get(2));
        // the caller's rows are left as they were
        assertEquals(300, ((String) records.get(2).get(0)).length());
    }
}
