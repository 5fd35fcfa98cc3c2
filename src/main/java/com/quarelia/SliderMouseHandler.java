/*
 * Handles left-button presses on a scroll bar's arrow buttons: each press scrolls at once, then
 * starts a repeat timer that keeps scrolling until the release stops it.
 */
package com.quarelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class SliderMouseHandler extends MouseAdapter {

    boolean dragging;
    final ScrollButtonRepeater slider;

    protected SliderMouseHandler(ScrollButtonRepeater slider) {
        this.slider = slider;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!slider.scrollBar.isEnabled()) {
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // A press on upButton scrolls by +1; a press from any other source scrolls by -1.
        int direction = (e.getSource() == slider.upButton) ? 1 : -1;
        int scrollCount = 1;
        // Rapid repeated clicks add extra steps: a click count of 3 gives 1 step, 4 gives 2, and 6
        // gives 3.
        if (e.getClickCount() > 2) {
            scrollCount += (int) ((e.getClickCount() - 2) / 2f);
        }
        slider.scrollBy(slider.scrollBar, direction, scrollCount);
        // The timer is stopped first so the repeat restarts from scratch with the new direction
        // and progress reset, rather than continuing an earlier run.
        slider.repeatTimer.stop();
        slider.repeatAction.setDirection(direction);
        slider.repeatAction.progress = 1f;
        slider.repeatTimer.start();

        dragging = true;

        if (!slider.scrollBar.hasFocus() && slider.scrollBar.isRequestFocusEnabled()) {
            slider.scrollBar.requestFocus();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        slider.repeatTimer.stop();
        dragging = false;
        slider.scrollBar.setValueIsAdjusting(false);
    }
}
