package com.quarelia.standardviews;

import com.quarelia.pub.DelegatingView;

/**
 * The frame of a view shown on its own: its close action (CloseAction) closes the view.
 */
class ViewFrame {

    final DelegatingView view;

    ViewFrame(DelegatingView view) {
        this.view = view;
    }
}
