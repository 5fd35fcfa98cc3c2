/*
 * Forwards a context-menu action to the shared EventBus along with the owner's model and layout
 * info. A RectangleBox action first resets the owner's second controller, and it is dispatched
 * only when DialogLauncher reports a nonzero mode.
 */
package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatcher implements ActionListener {

    final PlotViewContextMenu panel;
    final ActionDescriptor action;

    ActionDispatcher(PlotViewContextMenu panel, ActionDescriptor action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int modifiers = DialogLauncher.getMode();

        if (action.action instanceof RectangleBox) {
            // The reset runs before the mode check, so it happens even when nothing is dispatched.
            panel.owner.getController2().reset();

            if (modifiers == 0) return;
        }

        // dispatch event
        EventBus.instance.dispatch(panel.owner.getModel(), panel.owner.getLayoutInfo(), action.action);
    }

}
