/*
 * Checks equality of query trees with comments and copyWithoutComment. The helper builds a sort
 * over a record filter over a named source, with a comment slot at each of the three levels. A
 * comment at any level makes otherwise equal trees unequal, and the copy drops the comments at
 * every level.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class QueryNodeTest {

    private static SortQuery query(final String sortComment, final String filterComment, final String sourceComment) {
        final NamedSource source = new NamedSource("Sales");
        source.comment = sourceComment;
        final RecordFilterQuery filter = new RecordFilterQuery(source, new Filter2("City", FilterOperator.EQUALS, "Oslo"));
        filter.comment = filterComment;
        final SortQuery sort = new SortQuery(filter, new TableSort("Amount", SortDirection.DESCENDING));
        sort.comment = sortComment;
        return sort;
    }

    @Test
    void queriesThatDifferOnlyInTheirCommentsMatchOnceCopiedWithoutThem() {
        final SortQuery commented = query("top ten", "Oslo only", "the sales table");
        final SortQuery other = query("another note", null, "raw");
        assertNotEquals(commented, other);
        // A comment on the innermost source alone is enough to break equality.
        assertNotEquals(query(null, null, "raw"), query(null, null, null));

        final QueryNode stripped = commented.copyWithoutComment();
        assertEquals(query(null, null, null), stripped);
        // Trees that differed only in comments are equal once both are copied without them.
        assertEquals(other.copyWithoutComment(), stripped);
        // Copying leaves the commented original unchanged.
        assertEquals(query("top ten", "Oslo only", "the sales table"), commented);
    }
}
