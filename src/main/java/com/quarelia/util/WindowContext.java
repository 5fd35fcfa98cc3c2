/*
 * A SwingMessenger bound to a ClosableFrame owner, which it also returns as its root frame.
 * current() returns the installed messenger only when it is a WindowContext and otherwise throws
 * IllegalStateException.
 */
package com.quarelia.util;

import com.quarelia.ClosableFrame;

import java.awt.Frame;

public class WindowContext extends SwingMessenger {

    public static WindowContext current() {
        SwingMessenger m = SwingMessenger.getInstance2();
        if (m instanceof WindowContext)
            return (WindowContext) m;
        throw new IllegalStateException();
    }

    public WindowContext(ClosableFrame owner) {
        this.owner = owner;
    }

    private final ClosableFrame owner;

    public ClosableFrame getOwner() {
        return owner;
    }

    @Override
    public Frame getRootFrame2() {
        return getOwner();
    }

}
