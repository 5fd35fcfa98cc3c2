package com.quarelia;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 * Listens to the whole toolkit while a text is being edited: a mouse press
 * outside the text component, or its window losing activation, ends the edit.
 */
public class AwtEventHandler implements AWTEventListener
{
    private TextEditController textEditController;

    public AwtEventHandler(TextEditController textEditController)
    {
        this.textEditController = textEditController;
    }

    @Override
    public void eventDispatched(AWTEvent event)
    {
        final Component text = textEditController.textComponent;
        if (text == null) return;
        if (event.getID() == MouseEvent.MOUSE_PRESSED) {
            final Object source = event.getSource();
            if (source instanceof Component && source != text
                    && !SwingUtilities.isDescendingFrom((Component) source, text)) {
                textEditController.stopEditing();
            }
        } else if (event.getID() == WindowEvent.WINDOW_DEACTIVATED) {
            final Window window = SwingUtilities.getWindowAncestor(text);
            if (window != null && event.getSource() == window) {
                textEditController.stopEditing();
            }
        }
    }
}
