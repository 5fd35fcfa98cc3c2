package com.quarelia.standardviews;

import com.quarelia.pub.DataView;

/**
 * The details layout of the card that {@link StandardView5} shows: a {@link DetailsLayout}, read through the names
 * that the card uses (init, imageSource, styleSettings, imageProperty, collectComponents ...).
 */
public class ItemRenderer extends DetailsLayout {

    public ItemRenderer(final DataView view, final boolean offersControls) {
        super(view, offersControls);
    }
}
