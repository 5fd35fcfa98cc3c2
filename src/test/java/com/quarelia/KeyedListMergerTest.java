/*
 * Checks that the merger combines breakdown identifiers that share a field name into one
 * identifier holding the union of their values. Identifiers for other fields are left separate.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class KeyedListMergerTest {

    @Test
    void mergesTheChosenKeysOfEachFieldIntoOneIdentifier() throws Exception {
        // A linked set fixes the input order: two Region identifiers with a Product identifier
        // between them.
        final Set<SelectionTreeNode> in = new LinkedHashSet<>();
        in.add(new BreakdownIdentifier("Region", Arrays.asList("North")));
        in.add(new BreakdownIdentifier("Product", Arrays.asList("Tea")));
        in.add(new BreakdownIdentifier("Region", Arrays.asList("South", "East")));
        final HashSet<SelectionTreeNode> out = new HashSet<>();

        new KeyedListMerger().processSet(in, out, false, null);

        final Map<String, Set<String>> keysByField = new HashMap<>();
        for (final SelectionTreeNode node : out) {
            final BreakdownIdentifier id = (BreakdownIdentifier) node;
            final List<String> values = id.getValues();
            // Map.put returns the previous value. A second identifier for the same field would
            // therefore return a non-null set and fail this assertion.
            assertEquals(null, keysByField.put(id.getKey(), new HashSet<>(values)), "one identifier a field");
        }
        assertEquals(2, keysByField.size());
        // The values are compared as sets, so neither their order nor any repeats affect the
        // result.
        assertEquals(new HashSet<>(Arrays.asList("North", "South", "East")), keysByField.get("Region"));
        assertEquals(new HashSet<>(Arrays.asList("Tea")), keysByField.get("Product"));
    }
}
