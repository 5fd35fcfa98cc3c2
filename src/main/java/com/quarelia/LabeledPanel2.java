package com.quarelia;

import java.awt.LayoutManager;

import javax.swing.JLabel;

/**
 * Panel that takes its name from a visible leading label.
 */
class LabeledPanel2 extends TaggedPanel2 implements Flagged {
    public LabeledPanel2(LayoutManager layout) {
        super(layout);
    }

    // @return true if the first component of this panel is a visible label
    @Override
    public boolean hasVisibleLabel() {
        return getComponentCount() > 0 && getComponent(0).isVisible() && getComponent(0) instanceof JLabel;
    }

    @Override
    public String getName() {
        if (getComponentCount() > 0 && getComponent(0).isVisible() && getComponent(0) instanceof JLabel) {
            String name = ((JLabel) getComponent(0)).getText();
            if (name != null && name.trim().length() > 0) {
                return name.trim();
            }
        }
        return super.getName();
    }
}
