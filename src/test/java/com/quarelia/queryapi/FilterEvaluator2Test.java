/*
 * Checks FilterEvaluator2.matches, which decides whether one record, a list of values in column
 * order, passes a Filter2 tree. The evaluator is built over four columns, City as text and Sales,
 * Lat and Lon as numbers, so each record's values line up with them by position. The tests cover
 * AND, OR and NOT groups, comparison operators, IN and CONTAINS, and a distance filter on the two
 * coordinates.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FilterEvaluator2Test {

    private static final ArrayList<Object> OSLO = new ArrayList<>(Arrays.asList("Oslo", 120L, 59.91, 10.75));
    private static final ArrayList<Object> BERGEN = new ArrayList<>(Arrays.asList("Bergen", 40L, 60.39, 5.32));
    /**
     * A record with null coordinates, to check that it does not pass the distance filter.
     */
    private static final ArrayList<Object> UNPLACED = new ArrayList<>(Arrays.asList("Nowhere", 0L, null, null));

    private static FilterEvaluator2 evaluator() {
        final ArrayList<Column3> columns = new ArrayList<>();
        columns.add(new Column3("City", FieldType2.TEXT, null));
        for (final String name : Arrays.asList("Sales", "Lat", "Lon")) {
            columns.add(new Column3(name, FieldType2.NUMBER, null));
        }
        return new FilterEvaluator2(columns, new QueryOptions(null, true, true));
    }

    private static Filter2 leaf(final String field, final FilterOperator operator, final Object value) {
        return new Filter2(field, operator, value);
    }

    @Test
    void letsThroughTheRecordsThatTheFiltersConditionsHoldFor() {
        final FilterEvaluator2 evaluator = evaluator();
        // The field is written "city" in lower case and still finds the City column.
        final Filter2 bigOslo = new Filter2(FilterType.AND, leaf("city", FilterOperator.EQUALS, "Oslo"),
                leaf("Sales", FilterOperator.GREATER_THAN_OR_EQUAL, 100L));
        assertTrue(evaluator.matches(OSLO, bigOslo));
        assertFalse(evaluator.matches(BERGEN, bigOslo));

        final Filter2 smallOrBergen = new Filter2(FilterType.OR, leaf("Sales", FilterOperator.LESS_THAN, 50L),
                leaf("City", FilterOperator.EQUALS_IGNORE_CASE, "BERGEN"));
        assertTrue(evaluator.matches(BERGEN, smallOrBergen));
        assertFalse(evaluator.matches(OSLO, smallOrBergen));

        final Filter2 listed = leaf("City", FilterOperator.IN, new ArrayList<Object>(Arrays.asList("Bergen", "Tromsø")));
        assertTrue(evaluator.matches(BERGEN, listed));
        assertFalse(evaluator.matches(OSLO, listed));
        assertTrue(evaluator.matches(OSLO, new Filter2(FilterType.NOT, listed)));
        assertTrue(evaluator.matches(OSLO, leaf("City", FilterOperator.NOT_EQUALS, "Bergen")));
        assertTrue(evaluator.matches(BERGEN, leaf("City", FilterOperator.CONTAINS, "erg")));
        assertFalse(evaluator.matches(OSLO, leaf("Sales", FilterOperator.LESS_THAN_OR_EQUAL, 119L)));
    }

    @Test
    void letsThroughTheRecordsWithinTheDistanceOfTheCentre() {
        final FilterEvaluator2 evaluator = evaluator();
        final Filter2 nearOslo = new Filter2();
        nearOslo.type = FilterType.GEO_DISTANCE;
        // Centre 59.9, 10.7 with a 100 km limit: Oslo at 59.91, 10.75 is about 3 km away, Bergen
        // at 60.39, 5.32 about 300 km.
        nearOslo.geoDistance = new GeoDistanceFilter("Lat", "Lon", 59.9, 10.7, 100.0);
        assertTrue(evaluator.matches(OSLO, nearOslo));
        assertFalse(evaluator.matches(BERGEN, nearOslo));
        assertFalse(evaluator.matches(UNPLACED, nearOslo));

        nearOslo.geoDistance.maxDistanceKm = 400.0;
        // Raising the limit to 400 km takes in Bergen, about 300 km from the centre.
        assertTrue(evaluator.matches(BERGEN, nearOslo));
    }
}
