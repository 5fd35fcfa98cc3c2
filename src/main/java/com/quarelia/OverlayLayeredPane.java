/*
 * Layered pane whose layout stretches both the owner window's main panel and its overlay panel to
 * the pane's full size, so the two layers cover each other exactly.
 */
package com.quarelia;

import javax.swing.JLayeredPane;

class OverlayLayeredPane extends JLayeredPane {

    final /* package */ MainWindow2 owner;

    /* package */ OverlayLayeredPane(final MainWindow2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void doLayout() {
        owner.mainPanel.setBounds(0, 0, getWidth(), getHeight());
        owner.overlay.panel.setBounds(0, 0, getWidth(), getHeight());
    }
}
