package com.quarelia.ent.omniserver;

import com.quarelia.pub.AboutDialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Handles clicks on the owner and opens the about dialog when clicked five times.
 */
class MouseClickHandler extends MouseAdapter {

    final OmniServer owner;

    MouseClickHandler(OmniServer owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent me) {
        final boolean isDeveloperMout = ServerLauncher.isDevMode();

        if (me.getClickCount() == 1 && me.getButton() == MouseEvent.BUTTON1) {
            this.owner.handleClick();
            if (!isDeveloperMout) {
                return;
            }
        }

        // Clicking five times opens the dialog.
        if (me.getClickCount() == 5 && me.getButton() == MouseEvent.BUTTON1) {
            AboutDialog.showDialog();
        }
    }

}
