/*
 * Checks ExpressionParser.parse, which reads key = value text against a field list and returns the
 * filter for the pair at a given index of a comma-separated list.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ExpressionParserTest {

    private static final FieldList FIELDS = FieldList.create(Arrays.asList(
            Column2.create("City", FieldType2.TEXT), Column2.create("Name", FieldType2.TEXT),
            Column2.create("Sales", FieldType2.NUMBER)), false);

    @Test
    void readsAKeyValueTextAsAnEqualityFilterOnThatField() throws Exception {
        // Spaces around the whole text and around the equals sign are dropped, and the filter
        // compares equality ignoring case.
        final Filter2 filter = ExpressionParser.parse("  City = Oslo ", FIELDS, 0);
        assertEquals("City", filter.inputField);
        assertEquals(FilterOperator.EQUALS_IGNORE_CASE, filter.operator);
        assertEquals("Oslo", filter.value);
        assertNull(ExpressionParser.parse("   ", FIELDS, 0));
    }

    @Test
    void takesThePairOfThePageFromACommaSeparatedList() throws Exception {
        final Filter2 second = ExpressionParser.parse("City=Oslo, Name = Bob", FIELDS, 1);
        assertEquals("Name", second.inputField);
        assertEquals("Bob", second.value);
        // An empty entry between two commas still counts, so index 1 lands on it and the result is
        // null.
        assertNull(ExpressionParser.parse("City=Oslo,,Name=Bob", FIELDS, 1));
        // A key with nothing after the equals sign still gives a filter, whose value is null.
        assertNull(ExpressionParser.parse("City=", FIELDS, 0).value);
    }
}
