/*
 * Clears the zoom of the slider held by a ZoomSliderButton whenever the action fires; the slider
 * is read from the button at event time, not at construction.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
    ClearActionListener(final ZoomSliderButton zoomSliderButton) {
        this.zoomSliderButton = zoomSliderButton;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.zoomSliderButton.zoomSlider.clearZoom();
    }
    
    final ZoomSliderButton zoomSliderButton;
}
