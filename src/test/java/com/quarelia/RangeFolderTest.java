/*
 * Checks folding a run of cursor entries into one value, starting from the source's true value and
 * joining entries in index order through its and, or and not.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class RangeFolderTest {

    /**
     * Builds an entry with fixed flags; its value names it in the expected string.
     */
    private static IndexCursor entry(final String value, final boolean hasNext, final boolean visible,
            final boolean enabled, final boolean closed) {
        return new IndexCursor() {
            @Override public boolean hasNext() { return hasNext; }
            @Override public boolean isVisible() { return visible; }
            @Override public boolean isEnabled() { return enabled; }
            @Override public boolean isClosed() { return closed; }
            @Override public Object getValue() { return value; }
        };
    }

    /**
     * Renders each operation as text, so the folded result shows its nesting as a string.
     */
    private static IndexCursorSource<String> source(final List<IndexCursor> entries) {
        return new IndexCursorSource<String>() {
            @Override public IndexCursor getOperation(final int index) { return entries.get(index); }
            @Override public String and(final String a, final String b) { return "(" + a + "&" + b + ")"; }
            @Override public String or(final String a, final String b) { return "(" + a + "|" + b + ")"; }
            @Override public String getTrueValue() { return "T"; }
            @Override public String not(final String value) { return "!" + value; }
        };
    }

    @Test
    void joinsEachEntryToThoseBeforeItByItsFlags() {
        final IndexCursorSource<String> source = source(List.of(
                entry("a", true, true, false, false),
                entry("b", true, false, true, false),
                entry("c", false, true, false, true),
                entry("d", false, true, true, false),
                entry("e", true, false, false, false)));
        // An index of -1 folds no entries and leaves the true value alone.
        assertEquals("T", RangeFolder.fold(-1, source));
        // All five entries fold left to right: a and b join with and, c to e join with or, and b
        // and c are negated.
        assertEquals("(((((T&a)&!b)|!c)|d)|e)", RangeFolder.fold(4, source));
    }
}
