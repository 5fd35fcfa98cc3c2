/*
 * Switches a text edit controller's editing state on mouse enter and exit. It turns a qualifying
 * click on the text component or its host into focus with selection, and can replay the click
 * inside the text component. Presses and releases are consumed.
 */
package com.quarelia;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TextEditMouseHandler extends MouseAdapter {

    final TextEditController controller;

    TextEditMouseHandler(TextEditController controller) {
        this.controller = controller;
    }
    
    @Override
    public void mouseEntered(MouseEvent e) {
        // Editing turns on only when focus is allowed, but leaving the component always turns it
        // off.
        if (controller.isFocusAllowed()) {
            controller.setEditing(true);
        }
    }
    
    @Override
    public void mouseExited(MouseEvent e) {
        controller.setEditing(false);
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        final int org = HtmlTextComponent.getTopInset();
        
        // Accept mouse events from the component, and the editor
        if (e.getSource() != controller.textComponent && e.getSource() != controller.host) {
            return;
        }

        // Check click count against the property
        int clickCount = 1;
        // requireDoubleClick raises the needed count from 1 to 2; a click with any other count, or
        // a popup trigger, does not start editing.
        if (controller.config.requireDoubleClick) {
            clickCount = 2;
        }
        if (e.getClickCount() != clickCount || e.isPopupTrigger()) {
            
            // Check the right click count, for context menu
            if (e.getClickCount() == 1 && e.isPopupTrigger()) {
                // A single click that is a popup trigger opens the context menu at the click point
                // instead.
                controller.showContextMenuAt(e.getPoint());
                return;
            }

            return;
        }
        
        // Only proceed if active
        if (controller.active) {
            
            // Eat the mouse event
            e.consume();
            
            // Convert point
            Point p = new Point(e.getX(), e.getY());
            // The source may be the host, so the point is converted into text component
            // coordinates for the replayed click.
            p = SwingUtilities.convertPoint(e.getComponent(), p, controller.textComponent);

            // Focus with selection
            controller.focusWithSelection();

            // Re-dispatch the mouse event if configured
            if (controller.config.redispatchClick) {
                // Replays the click as a single click with no modifiers, timestamped like the
                // original, at the converted point.
                final MouseEvent me = new MouseEvent(
                    controller.textComponent, 
                    MouseEvent.MOUSE_CLICKED, 
                    e.getWhen(),
                    0,
                    p.x,
                    p.y,
                    1,
                    false);
                controller.textComponent.dispatchEvent(me);
            }
            
            if (org != 0) {
                return;
            }
        }
    }
    
    @Override
    public void mousePressed(MouseEvent e) {
        e.consume();
    }
    
    @Override
    public void mouseReleased(MouseEvent e) {
        e.consume();
    }
}
