/*
 * Adjusts the superclass's preferred size: the width is capped at 100 and then padded by 17, and
 * the height is at least 17. For example, 250×10 becomes 117×17 and 40×30 becomes 57×30.
 */
package com.quarelia.standardviews.common;

import com.quarelia.StyledComponent;

import java.awt.Dimension;

class PreferredSizeCapper extends StyledComponent {

    final AbstractScrollableList panel;

    PreferredSizeCapper(AbstractScrollableList panel) {
        this.panel = panel;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int w = 17 + Math.min(size.width, 100);
        int h = Math.max(size.height, 17);
        return new Dimension(w, h);
    }

}
