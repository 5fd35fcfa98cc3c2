package com.quarelia;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Mouse handling of a {@link TextEditController}: the popup gesture on the text component, or on one
 * of the components that it listens to, opens the controller's context menu at the pointer.
 */
class TextMouseHandler extends MouseAdapter {

    final TextEditController controller;

    TextMouseHandler(TextEditController controller) {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showMenuIfTrigger(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showMenuIfTrigger(e);
    }

    private void showMenuIfTrigger(MouseEvent e) {
        if (!e.isPopupTrigger()) return;
        Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), controller.textComponent);
        controller.showContextMenuAt(p);
        e.consume();
    }
}
