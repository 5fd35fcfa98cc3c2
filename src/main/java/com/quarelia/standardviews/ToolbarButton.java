package com.quarelia.standardviews;

import com.quarelia.ActionButton;

/**
 * A button of an item's actions in the toolbar of a details view (see {@link ItemDetailsView#addActionButtons}).
 */
class ToolbarButton extends ActionButton {

    private static final long serialVersionUID = 1L;

    ToolbarButton(final String text) {
        super(text);
    }
}
