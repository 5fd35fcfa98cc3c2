/*
 * Checks that visible-item states are equal, with one hash code, when names differ only in case,
 * even with different booleans: "Revenue"/true and "REVENUE"/false count once.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class AdditionalVisibleItemStateTest {

    @Test
    void namesThatDifferOnlyInCaseAreOneEntryInAHashSet() {
        final Set<AdditionalVisibleItemState> set = new HashSet<>();
        set.add(new AdditionalVisibleItemState("Revenue", true));
        set.add(new AdditionalVisibleItemState("REVENUE", false));

        assertEquals(1, set.size());
    }
}
