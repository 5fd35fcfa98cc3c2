/*
 * Calls the OverlayController's update each time ShowingTracker reports that the tracked
 * component's showing state has changed.
 */
package com.quarelia;

import java.awt.Component;

class ComponentAction extends ShowingTracker {
    final OverlayController action;
    
    ComponentAction(OverlayController action, Component component) {
        super(component);
        this.action = action;
    }
    
    @Override
    protected void onShowingChanged() {
        this.action.update();
    }
}
