package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Requests focus for the given component when the window opens.
 */
class FocusOnOpenAdapter extends WindowAdapter
{
    final FontAwareButton2 window;

    FocusOnOpenAdapter(final FontAwareButton2 window) {
        this.window = window;
    }

    @Override
    public void windowOpened(final WindowEvent e) {
        this.window.requestFocus();
    }
}
