/*
 * Runnable that scrolls the focused Swing component into view within its scrolling ancestors, with
 * a small margin around it.
 */
package com.quarelia.dm._legacy;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.FocusManager;
import javax.swing.JComponent;

class FocusScrollTask implements Runnable {

    final /* outer */ CountMode countMode;

    FocusScrollTask(final CountMode countMode) {
        this.countMode = countMode;
    }

    @Override
    public void run() {
        final Component focusedComp = FocusManager.getCurrentManager().getFocusOwner();
        if (focusedComp instanceof JComponent) {
            // The rectangle sits at the component's own origin; growing it by 5 turns a 100x20
            // component into x=-5, y=-5, 110x30.
            final Rectangle bounds = new Rectangle(focusedComp.getSize());
            bounds.grow(5, 5);
            ((JComponent) focusedComp).scrollRectToVisible(bounds);
        }
    }
}
