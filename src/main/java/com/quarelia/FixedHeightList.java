package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

class FixedHeightList extends ScalableList {
    final ItemPanel owner;
    FixedHeightList( final ItemPanel owner ) { this.owner = owner; }

    @Override
    public Dimension getPreferredSize() {
        final Dimension z = super.getPreferredSize();
        z.width = 1; // keep the preferred width minimal so the viewport decides it
        return z;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        final Dimension z = getPreferredSize();
        z.height = Math.min( z.height, owner.getRowHeight()*5 );
        return z;
    }
    
    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
        
    /**
     * Tracks the viewport height when the viewport is taller than
     * the preferred height of the list.
     */
    @Override
    public boolean getScrollableTracksViewportHeight() {
        return ScrollPaneBase2.getContentSize((Component) this).height > getPreferredSize().height;
    }

    @Override
    protected void applyFontDirectly( final Font font ) {
        super.applyFontDirectly(font);
        setFixedCellHeight(owner.getRowHeight());
    }
}
