package com.quarelia;

import javax.swing.JLayeredPane;

class OverlayLayeredPane extends JLayeredPane {

    final /* package */ MainWindow owner;

    /* package */ OverlayLayeredPane(final MainWindow owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void doLayout() {
        owner.mainPanel.setBounds(0, 0, getWidth(), getHeight());
        owner.overlay.panel.setBounds(0, 0, getWidth(), getHeight());
    }
}
