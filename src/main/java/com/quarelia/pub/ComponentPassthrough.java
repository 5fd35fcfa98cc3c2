package com.quarelia.pub;

import javax.swing.JComponent;

/** Returns the given component unchanged. */
public class ComponentPassthrough {

    public JComponent passThrough(final JComponent component) {
        return component;
    }
}
