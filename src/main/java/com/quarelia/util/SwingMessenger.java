/*
 * Platform subclass whose report passes the title and message to Dialogs.showMessage, with the
 * Swing option-pane root frame as parent.
 */
package com.quarelia.util;

import com.quarelia.Dialogs;

import java.awt.Frame;

import javax.swing.JOptionPane;

public class SwingMessenger extends Platform {

    public static SwingMessenger getInstance2() {
        final Platform p = getInstance();
        if (p instanceof SwingMessenger) {
            return (SwingMessenger)p;
        } else {
            // Reached when getInstance returns another Platform kind or null, since instanceof is
            // false for null.
            throw new IllegalStateException();
        }
    }

    public Frame getRootFrame2() {
        return JOptionPane.getRootFrame();
    }

    @Override
    public void report(final String title, final String message) {
        Dialogs.showMessage(getRootFrame2(), title, message);
    }
}
