/*
 * Checks that stamps compare their text ignoring case, that a null text matches only another null
 * text in either order, and that null reads as unset.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringStampTest {

    /**
     * Builds a stamp by setting its text field directly.
     */
    private static StringStamp stamp(String text) {
        final StringStamp stamp = new StringStamp();
        stamp.text = text;
        return stamp;
    }

    @Test
    void stampsMatchIgnoringCaseAndAnUnsetStampMatchesOnlyAnUnsetOne() {
        assertTrue(stamp("Report A").sameAs(stamp("report a")));
        assertFalse(stamp("Report A").sameAs(stamp("Report B")));
        assertTrue(stamp(null).sameAs(stamp(null)));
        assertFalse(stamp(null).sameAs(stamp("x")));
        assertFalse(stamp("x").sameAs(stamp(null)));
        assertTrue(stamp(null).isUnset());
    }
}
