/*
 * SwitchableMenu that swallows mouse wheel events. Each constructor enables wheel events and
 * registers the button as its own listener, and mouseWheelMoved consumes every event. bindScroll
 * hands the button to MenuSupport.
 */
package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.AbstractButton;

public class WheelBlockingButton extends SwitchableMenu implements MouseWheelListener {

    private static int[] values;

    public WheelBlockingButton() {
        super();
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        addMouseWheelListener(this);
    }

    public WheelBlockingButton(final String s) {
        super(s);
        enableEvents(AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        addMouseWheelListener(this);
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Consuming marks the event handled rather than leaving it unconsumed.
        e.consume();
    }

    public void bindScroll() {
        MenuSupport.bindScroll((AbstractButton) this);
    }

    public static void setValues(int[] values) {
        WheelBlockingButton.values = values;
    }

    public static int[] getValues() {
        return values;
    }

    static {
        // The field is null when the class first loads, so this sets a two-element array of zeros.
        if (getValues() == null) setValues(new int[0x2]);
    }
}
