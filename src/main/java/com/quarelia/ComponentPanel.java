/*
 * Showing tracker over the given component that calls ComponentHelper.update() whenever the
 * tracked showing state changes.
 */
package com.quarelia;

import java.awt.Component;

@SuppressWarnings("serial")
public class ComponentPanel extends ShowingTracker {

    public ComponentPanel(Component container) {
        super(container);
    }


    @Override
    protected void onShowingChanged() {
        ComponentHelper.update();
    }

}
