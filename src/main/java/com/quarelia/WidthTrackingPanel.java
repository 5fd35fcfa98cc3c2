package com.quarelia;

/**
 * A text area that takes the width of the viewport it is shown in, so that its wrapped lines never need a
 * horizontal scroll bar (MessageDialogs.createTextArea).
 */
public class WidthTrackingPanel extends ManagedTextArea {

    public WidthTrackingPanel(int rows, int columns) {
        super(rows, columns);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }
}
