/*
 * Checks that the model keeps its items sorted and free of duplicates through single adds, bulk
 * adds and bulk removes.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class SortedListModelTest {

    /**
     * Copies the model's elements in index order.
     */
    private static List<Object> elements(final SortedListModel<String> model) {
        final List<Object> elements = new ArrayList<>();
        for (int i = 0; i < model.getSize(); i++) {
            elements.add(model.getElementAt(i));
        }
        return elements;
    }

    @Test
    void keepsItsItemsSortedWithoutDuplicatesAcrossBulkAddsAndRemoves() {
        final SortedListModel<String> model = new SortedListModel<>();
        model.addAll(new Object[] {"pear", "apple", "fig"});
        // "fig" is already present, so it is not added again and its index, 1 after "apple", is
        // returned.
        assertEquals(1, model.addItem("fig"));
        model.addAll(new Object[] {"banana", "apple"});
        assertEquals(Arrays.asList("apple", "banana", "fig", "pear"), elements(model));

        // "kiwi" is absent and is passed over.
        model.removeAll(new Object[] {"fig", "apple", "kiwi"});
        assertEquals(Arrays.asList("banana", "pear"), elements(model));
    }
}
