/*
 * Checks that a reader over collation elements skips those whose masked value is zero and returns
 * the rest in order.
 */
package com.quarelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.text.CollationElementIterator;
import java.text.ParseException;
import java.text.RuleBasedCollator;

import org.junit.jupiter.api.Test;

class CollationKeyReaderTest {

    /**
     * Keeps the top 16 bits of a collation element, which hold its primary order.
     */
    private static final int PRIMARY = 0xFFFF0000;

    @Test
    void skipsTheCodesThatTheMaskLeavesEmpty() throws ParseException {
        // The accent has no primary weight, so under a primary mask it is skipped.
        final RuleBasedCollator collator = new RuleBasedCollator("; \u0301 < a < b");
        final int a = collator.getCollationElementIterator("a").next() & PRIMARY;
        final int b = collator.getCollationElementIterator("b").next() & PRIMARY;
        // a and b need distinct non-zero primaries so that the reads below can tell them apart.
        assertNotEquals(0, a);
        assertNotEquals(a, b);

        // The text has two accents between a and b; the reader should skip both and give b's
        // primary next.
        final CollationKeyReader reader =
                new CollationKeyReader(collator.getCollationElementIterator("a\u0301\u0301b"), PRIMARY, "t");
        assertEquals(a, reader.nextNonIgnorable());
        assertEquals(b, reader.nextNonIgnorable());
        // At the end the reader returns NULLORDER masked with the same mask.
        assertEquals(CollationElementIterator.NULLORDER & PRIMARY, reader.nextNonIgnorable());
    }
}
