/*
 * Forwards mouse presses, clicks and releases on a ValueLinkLabel to its text pane's caret. It
 * rebuilds each event in the pane's coordinates so that clicking the embedded label moves or
 * extends the selection as if the pane itself had been clicked.
 */
package com.quarelia;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;

class CaretMouseAdapter extends MouseAdapter {
    final ValueLinkLabel component;
    CaretMouseAdapter(ValueLinkLabel component) {
        this.component = component;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        Caret caret = component.textPane.getCaret();
        // Does nothing when the caret is not a DefaultCaret, since only that class exposes these
        // mouse methods.
        if (caret instanceof DefaultCaret) ((DefaultCaret) caret).mousePressed(translateEvent(e, SwingUtilities.convertPoint(component, e.getPoint(), component.textPane)));
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Caret caret = component.textPane.getCaret();
        if (caret instanceof DefaultCaret) ((DefaultCaret) caret).mouseClicked(translateEvent(e, SwingUtilities.convertPoint(component, e.getPoint(), component.textPane)));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        Caret caret = component.textPane.getCaret();
        if (caret instanceof DefaultCaret) ((DefaultCaret) caret).mouseReleased(translateEvent(e, SwingUtilities.convertPoint(component, e.getPoint(), component.textPane)));
    }

    /**
     * Copies every field of the event but makes the text pane its source and uses the converted
     * point. For example, with the label at (40,10) inside the pane, a click at (5,3) becomes
     * (45,13).
     */
    private MouseEvent translateEvent(MouseEvent event, Point translatedPoint) {
        return new MouseEvent(component.textPane, event.getID(), event.getWhen(), event.getModifiers(), translatedPoint.x, translatedPoint.y, event.getClickCount(), event.isPopupTrigger(), event.getButton());
    }
}
