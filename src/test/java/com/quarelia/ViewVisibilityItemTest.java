/*
 * Checks that an item and its copy both find the single shared visibility owner, so copying keeps
 * the lookup.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ViewVisibilityItemTest {

    @Test
    void anItemAndItsCopyFindTheViewVisibilityOwner() {
        final ViewVisibilityItem item = new ViewVisibilityItem(null, true);
        final ViewVisibilityItem copy = (ViewVisibilityItem) item.copy();

        assertSame(ViewVisibilityOwner.INSTANCE, item.findLookup());
        assertSame(ViewVisibilityOwner.INSTANCE, copy.findLookup());
    }
}
