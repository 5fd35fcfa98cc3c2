/*
 * Checks RangeTrimmer.trimToRanges, which cuts a grid result in place. Each axis is paired with a
 * Range of start and length by position, where a null length runs to the end and a null range
 * keeps the whole axis. The axis headers and the cells shrink together. Cells are a list of rows
 * along the first axis, each row a list along the second axis, holding "row,column".
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class RangeTrimmerTest {

    /**
     * Each header string becomes a one-element header list, so that headers can later be read back
     * from element 0.
     */
    private static GridAxisOutput axis(final String... headers) {
        final GridAxisOutput axis = new GridAxisOutput();
        axis.headers = new ArrayList<>();
        for (final String header : headers) {
            axis.headers.add(new ArrayList<>(Arrays.asList((Object) header)));
        }
        return axis;
    }

    private static List<Object> headers(final GridAxisOutput axis) {
        final List<Object> headers = new ArrayList<>();
        for (final ArrayList<Object> header : axis.headers) {
            headers.add(header.get(0));
        }
        return headers;
    }

    @Test
    void trimsTheCellsAndHeadersOfEachAxisToItsRange() {
        final GridQueryOutput out = new GridQueryOutput();
        out.axes = new ArrayList<>(Arrays.asList(axis("a0", "a1", "a2", "a3"), axis("b0", "b1", "b2")));
        final ArrayList<Object> cells = new ArrayList<>();
        for (int row = 0; row < 4; row++) {
            final ArrayList<Object> line = new ArrayList<>();
            for (int column = 0; column < 3; column++) {
                line.add(row + "," + column);
            }
            cells.add(line);
        }
        out.cells = cells;

        // Range(1,2) keeps rows 1 and 2 of axis 0. Range(2,null) keeps columns from 2 onward of
        // the three, which leaves only column 2.
        RangeTrimmer.trimToRanges(new ArrayList<>(Arrays.asList(new Range(1, 2), new Range(2, null))), out);

        assertEquals(Arrays.asList("a1", "a2"), headers(out.axes.get(0)));
        assertEquals(Arrays.asList("b2"), headers(out.axes.get(1)));
        // Only row 1 and row 2 remain, each cut down to column 2.
        assertEquals(Arrays.asList(Arrays.asList("1,2"), Arrays.asList("2,2")), out.cells);
    }

    @Test
    void leavesAnAxisWithoutARangeWhole() {
        final GridQueryOutput out = new GridQueryOutput();
        out.axes = new ArrayList<>(Arrays.asList(axis("a0", "a1", "a2"), axis("b0", "b1")));
        out.cells = new ArrayList<Object>(Arrays.asList(new ArrayList<Object>(Arrays.asList("0,0", "0,1")),
                new ArrayList<Object>(Arrays.asList("1,0", "1,1")), new ArrayList<Object>(Arrays.asList("2,0", "2,1"))));

        // Axis 0 has no range and keeps all three rows, while Range(0,1) keeps only column 0 of
        // axis 1.
        RangeTrimmer.trimToRanges(new ArrayList<>(Arrays.asList(null, new Range(0, 1))), out);

        assertEquals(Arrays.asList("a0", "a1", "a2"), headers(out.axes.get(0)));
        assertEquals(Arrays.asList("b0"), headers(out.axes.get(1)));
        assertEquals(Arrays.asList(Arrays.asList("0,0"), Arrays.asList("1,0"), Arrays.asList("2,0")), out.cells);
    }
}
