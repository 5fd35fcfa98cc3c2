package com.quarelia;

import java.awt.Component;

/** Forwards the tracker's notifications for a Component to an AsyncPanel.
 */
class ComponentBorderAdapter extends ShowingTracker {
    final AsyncPanel panel;
    ComponentBorderAdapter(AsyncPanel panel, Component component) {
        super(component);
        this.panel = panel;
    }
    @Override
    protected void onShowingChanged() {
        panel.refreshState();
    }
}
