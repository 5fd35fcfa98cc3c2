/*
 * Checks QuerySortUtils.normalizeSorts, which edits a list of sorts in place. A sort on a field
 * that an earlier sort already covers is removed whatever its direction, unless the two sorts give
 * different value orders.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class QuerySortUtilsTest {

    /**
     * Renders each sort as "field DIRECTION" so that the result can be compared as plain strings.
     */
    private static List<String> fieldsAndDirections(final List<TableSort> sorts) {
        final List<String> result = new ArrayList<>();
        for (final TableSort sort : sorts) {
            result.add(sort.inputField + " " + sort.direction);
        }
        return result;
    }

    @Test
    void dropsALaterSortOfAFieldAlreadySortedWhateverItsDirectionUnlessItsValueOrderDiffers() {
        final ArrayList<TableSort> sorts = new ArrayList<>(Arrays.asList(
                new TableSort("City", SortDirection.DESCENDING),
                new TableSort("Sales", SortDirection.ASCENDING),
                new TableSort("City", SortDirection.ASCENDING),
                new TableSort("Sales", SortDirection.ASCENDING),
                new TableSort("Region", SortDirection.DESCENDING),
                new TableSort("Priority", SortDirection.ASCENDING, Arrays.asList("High", "Low")),
                new TableSort("Priority", SortDirection.DESCENDING, Arrays.asList("Low", "High"))));
        // City ASCENDING goes because City DESCENDING came first, and the second Sales ASCENDING
        // also goes. Both Priority sorts stay because their order lists are reversed.
        QuerySortUtils.normalizeSorts(sorts);
        assertEquals(Arrays.asList("City DESCENDING", "Sales ASCENDING", "Region DESCENDING", "Priority ASCENDING",
                "Priority DESCENDING"), fieldsAndDirections(sorts));
    }
}
