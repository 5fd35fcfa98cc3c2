/*
 * Component that ignores every request to scroll a rectangle into view.
 */
package com.quarelia.standardviews;

import com.quarelia.FontAwareComponent;

import java.awt.Rectangle;

class NoAutoScrollViewport extends FontAwareComponent {
    @Override
    public void scrollRectToVisible(Rectangle r) {
        // Scroll requests are deliberately ignored.
    }
}
