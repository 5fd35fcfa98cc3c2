/*
 * Passes every action event to the panel it was built with by calling updateSize; the event itself
 * is ignored.
 */
package com.quarelia.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImagePanelActionListener implements ActionListener {
    final SingleImagePanel panel;

    ImagePanelActionListener(SingleImagePanel panel) {
        this.panel = panel;
    }
    @Override
    public void actionPerformed(ActionEvent evt) {
        panel.updateSize();
    }
}
