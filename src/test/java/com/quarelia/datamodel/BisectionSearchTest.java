/*
 * Checks a median search told the total count up front and fed values in ascending order.
 * acceptValue keeps returning true until it has seen the middle value or values, then returns
 * false; getResult is the median.
 */
package com.quarelia.datamodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BisectionSearchTest {

    @Test
    void oddCountGivesTheMiddleValueAndStopsThere() throws Exception {
        final BisectionSearch median = new BisectionSearch(5);
        assertTrue(median.acceptValue(1));
        assertTrue(median.acceptValue(2));
        // With five values, the third is the middle, so it ends the search and becomes the result.
        assertFalse(median.acceptValue(3));
        assertEquals(3.0, median.getResult());
    }

    @Test
    void evenCountGivesTheAverageOfTheTwoMiddleValues() throws Exception {
        final BisectionSearch median = new BisectionSearch(4);
        assertTrue(median.acceptValue(10));
        assertTrue(median.acceptValue(20));
        // With four values, the middle pair is the second and third, so the search ends at 30 and
        // the result is (20+30)/2=25.
        assertFalse(median.acceptValue(30));
        assertEquals(25.0, median.getResult());
    }
}
