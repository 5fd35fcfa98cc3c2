/*
 * Mouse handling for a custom slider with two grab points, the thumb from getThumbRect and a
 * second knob at thumbBounds, plus a fill area between them. mousePressed finds which was hit and
 * records the mouse offset from its left edge. mouseDragged turns the mouse x back into slider
 * values using those offsets, and mouseReleased clears the flags and ends value adjustment. The
 * flags thumbHot, bubbleActive, trackActive and thumbFirst are stored on the CustomSliderUI.
 */
package com.quarelia.standardviews;

import com.quarelia.ControlFlags;

import java.awt.event.MouseEvent;

import javax.swing.plaf.basic.BasicSliderUI;

public class SliderTrackListener extends BasicSliderUI.TrackListener {
    
    /**
     * Mouse x offset from the left edge of the thumb when a drag started.
     */
    private int dragOffset;
    
    /**
     * Mouse x offset from the left edge of the thumb bounds when a drag started.
     */
    private int thumbDragOffset;
    final CustomSliderUI slider;

    public SliderTrackListener(CustomSliderUI slider) {
        // The inner-class constructor of BasicSliderUI.TrackListener needs the enclosing UI
        // instance, which the qualified super call supplies.
        slider.super();
        this.slider = slider;
    }
    
    /**
     * Check what got touched and start the matching drag.
     */
    @Override
    public void mousePressed(MouseEvent e) {

        boolean thumbHit = false;
        int[] sentinel = ControlFlags.getSentinel();
        boolean bubbleHit = false;
        boolean trackHit = false;
        
        check: {
            // thumbFirst sets the test order: after the knob was last grabbed it is tested before
            // the thumb, so overlapping shapes go to whichever moved last. When getSentinel
            // returns non-null, the first hit ends the checks.
            if (slider.thumbFirst) {

                if (slider.thumbBounds.contains(e.getPoint())) {
                    bubbleHit = true;
                    if (sentinel != null) {
                        break check;
                    }
                }
                if (CustomSliderUI.getThumbRect(slider).contains(e.getPoint())) {
                    thumbHit = true;
                    if (sentinel != null) {
                        break check;
                    }
                }
                // In this order, missing the fill ends the search without running the later tests.
                if (!slider.fillRect.contains(e.getPoint())) {
                    break check;
                }
                trackHit = true;
                if (sentinel != null) {
                    break check;
                }
            }

            if (CustomSliderUI.getThumbRect(slider).contains(e.getPoint())) {
                thumbHit = true;
                if (sentinel != null) {
                    break check;
                }
            }
            if (slider.thumbBounds.contains(e.getPoint())) {
                bubbleHit = true;
                if (sentinel != null) {
                    break check;
                }
            }
            if (slider.fillRect.contains(e.getPoint())) {
                trackHit = true;
            }
        }

        if (thumbHit) {
            // Press at x 110 on a thumb whose left edge is at 100 stores 10, so dragging keeps the
            // grab point under the cursor.
            dragOffset = e.getX() - CustomSliderUI.getThumbRect(slider).x;
            
            slider.thumbHot = true;
            slider.thumbFirst = false;
            if (sentinel != null) {
                return;
            }
        }
        if (bubbleHit) {
            thumbDragOffset = e.getX() - slider.thumbBounds.x;

            slider.bubbleActive = true;
            slider.thumbFirst = true;
            if (sentinel != null) {
                return;
            }
        }
        // A press on the fill records both offsets so both ends can move together.
        if (trackHit) {
            dragOffset = e.getX() - CustomSliderUI.getThumbRect(slider).x;
            thumbDragOffset = e.getX() - slider.thumbBounds.x;

            slider.trackActive = true;
            slider.thumbFirst = false;
        }
    }
    
    /**
     * Reset drag flags.
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        slider.thumbHot = false;
        slider.bubbleActive = false;
        slider.trackActive = false;
        
        // Ends the adjusting phase before the base listener's own release handling.
        slider.sliderModel.setValueIsAdjusting(false);
        super.mouseReleased(e);
    }
    
    /**
     * Deal with repositioning of objects.
     */
    @Override
    public void mouseDragged(MouseEvent e) {

        int[] sentinel = ControlFlags.getSentinel();

        if (slider.thumbHot) {

            int fill = CustomSliderUI.getThumbRect(slider).width;
            // Mouse x minus the grab offset gives the thumb's left edge, and half the width gives
            // its centre: mouse 150, offset 10 and width 12 ask for the value at x 146.
            int p = slider.valueForXPosition(e.getX() + fill/2 - dragOffset);

            slider.sliderModel.recordValue(p);
            slider.calculateThumbLocation();
            if (sentinel != null) {
                return;
            }
        }
        if (slider.bubbleActive) {

            int fill = slider.thumbBounds.width;
            int p = slider.valueForXPosition(e.getX() + fill/2 - thumbDragOffset);

            // The knob drives the model's max value, not the recorded value.
            slider.sliderModel.setMaxValue(p);
            slider.calculateThumbLocation();
            
            slider.sliderModel.repaint();
            if (sentinel != null) {
                return;
            }
        }
        if (slider.trackActive) {

            // Both ends come from the same mouse x with their own offsets, so their pixel gap
            // stays as it was at the press.
            int tl = slider.valueForXPosition(e.getX() + CustomSliderUI.getThumbRect(slider).width/2    - dragOffset);
            int tr = slider.valueForXPosition(e.getX() + slider.thumbBounds.width/2    - thumbDragOffset);

            slider.sliderModel.recordValue(tl);
            slider.sliderModel.setMaxValue(tr);
            slider.calculateThumbLocation();
            
            slider.sliderModel.repaint();
        }
    }
    
    /**
     * Disable scrolling.
     */
    @Override
    public boolean shouldScroll(int direction) {
        // Always false, so any base-class check on whether to scroll gets no.
        return false;
    }
}
