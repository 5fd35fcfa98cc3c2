/*
 * Checks that BoundsListener treats an event on a label with no window as a hide.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class BoundsListenerTest {

    @Test
    void aPanelTakenOutOfItsWindowReportsTheHide() {
        final int[] runs = { 0 };
        final BoundsListener listener = new BoundsListener(new IndexConverter(new JLabel()), () -> runs[0]++);
        // Set by hand, as if the panel had been showing before, so that the event counts as a
        // change.
        listener.wasShowing = true;

        listener.onEvent();

        assertFalse(listener.wasShowing);
        assertEquals(1, runs[0]);
    }
}
