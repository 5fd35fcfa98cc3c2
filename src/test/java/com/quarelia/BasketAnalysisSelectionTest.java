/*
 * Checks that a basket analysis selection with no basket still describes its default.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class BasketAnalysisSelectionTest {

    @Test
    void describeDefaultWithoutABasket() {
        assertNotNull(new BasketAnalysisSelection().describeDefault());
    }
}
