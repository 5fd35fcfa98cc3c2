/*
 * A context-menu toggle whose value mirrors the owning view's shared value; it and the menu's
 * separator are shown and enabled only while the owner's model isn't shared.
 */
package com.quarelia.standardviews.common;

import com.quarelia.BooleanToggle;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.pub.SessionView;

class InverseVisibilityButton extends BooleanToggle {

    final ViewContextMenu menu;

    InverseVisibilityButton(final ViewContextMenu owner, OptionValue<Boolean> descriptor, SessionView sessionview, PanelSource binding, Boolean initialValue, String name, String summary,
            boolean showTick) {
        super(descriptor, sessionview, binding, initialValue, name, summary, showTick);
        menu = owner;
    }

    @Override
    protected boolean computeValue() {
        return menu.owner.isSharedValue();
    }

    @Override
    public void refresh6() {
        super.refresh6();
        // Runs after the superclass refresh so these states win.
        boolean local = !menu.owner.getModel().isShared();
        setVisible(local);
        setEnabled(local);

        // The separator is hidden with the toggle, so a shared model leaves no stray separator.
        menu.separator.setVisible(local);
        menu.separator.setEnabled(local);
    }
}
