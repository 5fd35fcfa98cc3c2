/*
 * Listens for action events and, on each one, calls clear(true) on the panel of the canvas tool it
 * was given.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {

    final CanvasTool tool;

    ToggleActionListener(CanvasTool tool) {
        super();
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        tool.panel.clear(true);
    }
}
