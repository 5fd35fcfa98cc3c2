package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;

class MinSizeAdapter extends ScrollPaneWithFont {

    MinSizeAdapter(Component component) {
        super(component);
    }

    @Override public Dimension getMinimumSize() {
        // The minimum size is kept equal to the preferred size.
        return getPreferredSize();
    }
}
