package com.quarelia.dm._legacy;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Gives a block whose size the user set its own size back: the view takes
 * the size its content asks for, and the block no longer keeps a size.
 */
class ResetSizeListener implements ActionListener {
    final ConnectorNode item;

    ResetSizeListener(ConnectorNode item) {
        this.item = item;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        final Dimension size = this.item.getPreferredSize();
        this.item.resizeTo(this.item.getX(), this.item.getY(), size.width, size.height, false, true);
    }
}
