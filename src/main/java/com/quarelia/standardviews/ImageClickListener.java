package com.quarelia.standardviews;

import com.quarelia.util.SingleImagePanel;

import java.awt.Component;

/**
 * Opens the image of a card view's image panel where the user double-clicks it: the same job as the details view's
 * {@link ImageClickHandler}, under the name that StandardView5 uses.
 */
class ImageClickListener extends ImageClickHandler {

    ImageClickListener(final Component owner, final SingleImagePanel target) {
        super(owner, target);
    }
}
