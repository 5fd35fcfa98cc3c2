package com.quarelia.standardviews;

import com.quarelia.NavigatorBar;

import java.awt.BorderLayout;

/**
 * The navigator bar of an {@link ItemDetailsView}: it holds the view's row stepper, across its width.
 */
class DetailsNavigatorBar extends NavigatorBar {

    private static final long serialVersionUID = 1L;

    final ItemDetailsView owner;

    DetailsNavigatorBar(final ItemDetailsView owner, final StepSliderPanel rowSelector) {
        this.owner = owner;
        setLayout(new BorderLayout());
        setOpaque(false);
        add(rowSelector, BorderLayout.CENTER);
    }
}
