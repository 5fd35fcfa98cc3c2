/*
 * Sorts BasicAnalysisItems with CategoryNameComparator, by category first and then by name, and
 * checks the resulting order. A null category sorts ahead of every named category. Items sharing
 * category a are ordered x before y.
 */
package com.quarelia.dm._legacy.rstatistics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class CategoryNameComparatorTest {

    @Test
    void listsStoredItemsByCategoryThenByNameWithinIt() {
        // the order ItemStore.fetchList gives the statistics items it reads
        final List<BasicAnalysisItem> items = new ArrayList<>();
        for (final String[] categoryAndName : new String[][] {{"b", "x"}, {"a", "y"}, {null, "z"}, {"a", "x"}}) {
            final BasicAnalysisItem item = new BasicAnalysisItem();
            item.category = categoryAndName[0];
            item.name = categoryAndName[1];
            items.add(item);
        }
        Collections.sort(items, new CategoryNameComparator());
        final List<String> order = new ArrayList<>();
        for (final BasicAnalysisItem item : items) {
            // String concatenation writes a null category as "null", which the expected list
            // relies on.
            order.add(item.category + "/" + item.name);
        }
        assertEquals(List.of("null/z", "a/x", "a/y", "b/x"), order);
    }
}
