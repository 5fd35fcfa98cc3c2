/*
 * Runnable that disposes the dialog holding an expression wizard, but only while the wizard's page
 * chooser is not in use.
 */
package com.quarelia;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.SwingUtilities;

class DisposeIfHidden implements Runnable {
    DisposeIfHidden(ExpressionWizard owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.pageChooser.isInUse()) {
            Window w = SwingUtilities.windowForComponent(owner);
            // A null window, or a window that is not a Dialog, stays open.
            if (w instanceof Dialog) {
                ((Dialog) w).dispose();
            }
        }
    }

    final ExpressionWizard owner;
}
