/*
 * Checks that a ComponentPointStamp can describe itself while ModifiedTarget's modifier map is
 * set.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Point;

import org.junit.jupiter.api.Test;

class ComponentPointStampTest {

    @Test
    void describesAScreenPointWhileTheModifierMapIsSet() {
        final ComponentPointStamp stamp = new ComponentPointStamp(new Point(3, 4), 0L);
        ModifiedTarget.setModifierMap(new int[1]);
        try {
            assertNotNull(stamp.toString());
        } finally {
            // The map is shared static state, so it is reset to null even when the check fails.
            ModifiedTarget.setModifierMap(null);
        }
    }
}
