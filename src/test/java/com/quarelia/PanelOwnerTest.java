/*
 * Checks that a panel runs onInit once, when its window first becomes displayable. It does not run
 * again when the window is disposed and packed a second time.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class PanelOwnerTest {

    @Test
    void aPanelSetsItselfUpOnceWhenItIsFirstShownInAWindow() {
        final int[] inits = new int[1];
        final PanelOwner panel = new PanelOwner() {
            @Override
            public void onInit() {
                inits[0]++;
            }
        };
        final JFrame frame = new JFrame();
        try {
            frame.setContentPane(panel);
            assertEquals(0, inits[0]); // not before the window is made displayable
            frame.pack();
            assertEquals(1, inits[0]);
            frame.dispose();
            frame.pack(); // made displayable again
            assertEquals(1, inits[0]);
        } finally {
            // Disposing in finally releases the window's native resources even when an assertion
            // fails.
            frame.dispose();
        }
    }
}
