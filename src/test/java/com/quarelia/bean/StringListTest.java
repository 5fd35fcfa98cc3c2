/*
 * Exercises a list of names for exact and case-ignoring lookup, replacing every copy of a name,
 * removing one, and collapsing duplicates while keeping order.
 */
package com.quarelia.bean;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringListTest {

    @Test
    void findsReplacesAndRemovesAnItemAnywhereInTheList() {
        // the name lists of the views' field and device visibility (DevicesViewFilter: containsItem, removeItem)
        final StringList list = new StringList("Name", "Date", "Price", "Date");
        assertTrue(list.containsItem("Price"));
        // Plain lookup is case-sensitive.
        assertFalse(list.containsItem("price"));
        assertTrue(list.containsItemMatching("price", true));
        assertFalse(list.containsItem("Size"));

        // Both occurrences of the old name are replaced, not only the first.
        list.replace("Date", "When");
        assertArrayEquals(new String[] { "Name", "When", "Price", "When" }, list.toArray());

        assertTrue(list.removeItem("Price"));
        // The second removal reports false because the name is gone.
        assertFalse(list.removeItem("Price"));
        assertArrayEquals(new String[] { "Name", "When", "When" }, list.toArray());

        list.fixDuplicates();
        // Only the first "When" remains, so the surviving names keep their first-seen order.
        assertArrayEquals(new String[] { "Name", "When" }, list.toArray());
    }
}
