/*
 * Closes an overlay panel when a button is down on a component outside it. It reads the current
 * target from the shared active-window holder and does nothing when there is none. When the target
 * has no component, the panel stays open only while the pointer hovers over it.
 */
package com.quarelia.pub;

import com.quarelia.ModifiedTarget;
import com.quarelia.ActiveWindowHolder;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelChangeListener implements ChangeListener {

    final OverlayPanel2 panel;

    PanelChangeListener(OverlayPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        ModifiedTarget m = ActiveWindowHolder.instance.getCurrent();
        if (m == null) {
            return;
        }
        if (m.hasButtonDown()) {
            Component component = m.target.getComponent();
            // A secondary target, when present, takes priority over the primary target's
            // component.
            if (m.secondary != null) {
                component = m.secondary.getComponent();
            }
            if (component == null) {
                if (panel.isHovering()) {
                    // do not close panel if hovering
                } else {
                    // close panel
                    panel.setActive(false);
                }
                return;
            }
            // Components inside the panel leave it open, so clicks within the overlay do not close
            // it.
            if (!panel.containsComponent(component)) {
                // close panel
                panel.setActive(false);
            }
        }
    }
}
