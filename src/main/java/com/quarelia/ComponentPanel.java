package com.quarelia;

import java.awt.Component;

@SuppressWarnings("serial")
class ComponentPanel extends ShowingTracker {

    ComponentPanel(Component container) {
        super(container);
    }


    @Override
    protected void onShowingChanged() {
        ComponentHelper.update();
    }

}
