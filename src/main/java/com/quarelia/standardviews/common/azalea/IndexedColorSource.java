package com.quarelia.standardviews.common.azalea;

import java.awt.Color;

/**
 * Supplies a colour by looking up a fixed index in a colour legend on every call, so changes to
 * the legend show up the next time the colour is read.
 */
class IndexedColorSource implements ColorSource
{

    final int index;
    final ColourLegend palette;

    IndexedColorSource( ColourLegend palette, int index )
    {
        this.palette = palette;
        this.index = index;
    }

    @Override
    public Color getColor()
    {
        return palette.paletteColourAt( index );
    }

}
