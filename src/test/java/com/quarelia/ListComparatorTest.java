/*
 * Checks that the comparator orders lists element by element. Each position uses the comparator
 * added for it, in the order they were added, and the first position that differs decides the
 * result.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListComparatorTest {

    @Test
    void ordersRowsByTheirFirstDifferingValueEachWithItsColumnsComparator() {
        final ListComparator comparator = new ListComparator();
        comparator.addComparator(String.CASE_INSENSITIVE_ORDER);
        // The second column compares in reverse, so larger numbers come first.
        comparator.addComparator(Comparator.reverseOrder());

        final List<List<Object>> rows = new ArrayList<>(Arrays.asList(
                Arrays.<Object>asList("b", 1), Arrays.<Object>asList("A", 1), Arrays.<Object>asList("a", 3), Arrays.<Object>asList("B", 2)));
        Collections.sort(rows, comparator);
        // a and A tie under the case-insensitive first column, so the 3 row comes before the 1
        // row. B and b tie the same way, giving 2 before 1.
        assertEquals(Arrays.asList(
                Arrays.<Object>asList("a", 3), Arrays.<Object>asList("A", 1), Arrays.<Object>asList("B", 2), Arrays.<Object>asList("b", 1)), rows);
        assertEquals(0, comparator.compare(Arrays.<Object>asList("x", 5), Arrays.<Object>asList("X", 5)));
    }
}
