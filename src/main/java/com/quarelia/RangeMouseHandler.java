/*
 * Turns mouse input on a scroll bar whose value is a fractional range into thumb drags, block
 * paging and zoom changes. mousePressed decides the mode: a press on the thumb or a middle press
 * under absolute positioning starts a drag, and any other track press pages once and may start the
 * repeat timer. Drags go through moveThumb, which places the thumb in pixels and converts that
 * position into a start value between 0 and 1. The handler's press point and offset, and the
 * owner's ignoreLayout flag, scrollTimer and scrollAction, are shared across these calls. A press
 * must set ignoreLayout before drags take effect, and a release clears it and stops the timer.
 */
package com.quarelia;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

public class RangeMouseHandler extends MouseInputAdapter {
    protected transient int pressX;
    protected transient int pressY;
    /**
     * Distance along the drag axis from the press point to the thumb's leading edge, so a dragged
     * thumb keeps its place under the pointer; for orientation 1 it can hold a y offset.
     */
    protected transient int dragOffsetX;
    final BasicScrollBarUI2 owner;

    protected RangeMouseHandler(BasicScrollBarUI2 owner) {
        this.owner = owner;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Events inside either track button's bounds are ignored by this handler.
        if (this.owner.scrollbar.isEnabled()) {
            if (this.owner.lowerTrackButton.getBounds().contains(e.getX(), e.getY())) {
                return;
            }

            if (this.owner.upperTrackButton.getBounds().contains(e.getX(), e.getY())) {
                return;
            }

            // Only a release after paging (scrollDirection not 0) repaints the track.
            if (this.owner.scrollDirection != 0) {
                Rectangle track = this.owner.getTrackBounds();
                this.owner.scrollbar.repaint(track.x, track.y, track.width, track.height);
            }

            // Clearing ignoreLayout makes later moveThumb calls return at once, and stopping the
            // timer ends repeated paging.
            this.owner.scrollDirection = 0;
            this.owner.ignoreLayout = false;
            this.dragOffsetX = 0;
            this.owner.scrollTimer.stop();
            this.owner.scrollbar.setBusy(false);
        }

    }

    @Override
    public void mousePressed(MouseEvent e) {
        String s = BasicScrollBarUI2.getTag();
        if (this.owner.scrollbar.isEnabled()) {
            if (this.owner.lowerTrackButton.getBounds().contains(e.getX(), e.getY())) {
                return;
            }

            if (this.owner.upperTrackButton.getBounds().contains(e.getX(), e.getY())) {
                return;
            }
            
            if (!this.owner.scrollbar.hasFocus()) {
                this.owner.scrollbar.requestFocus();
            }

            this.owner.scrollbar.setBusy(true);
            this.pressX = e.getX();
            this.pressY = e.getY();
            // Thumb press: with thumb x 40 and press x 52, dragOffsetX is 12, so a drag to x 100
            // asks for thumb x 88 before clamping.
            if (this.owner.getThumbBounds().contains(this.pressX, this.pressY)) {
                switch (this.owner.scrollbar.getOrientation()) {
                    case 0:
                        this.dragOffsetX = this.pressX - this.owner.getThumbBounds().x;
                        break;
                    case 1:
                        this.dragOffsetX = this.pressY - this.owner.getThumbBounds().y;
                        // When getTag returns null the y offset is kept; otherwise it is replaced
                        // by the x offset.
                        if (s == null) {
                            break;
                        }

                        this.dragOffsetX = this.pressX - this.owner.getThumbBounds().x;
                }

                this.owner.ignoreLayout = true;
            } else if (this.owner.isAbsolutePositioning() && SwingUtilities.isMiddleMouseButton(e)) {
                switch (this.owner.scrollbar.getOrientation()) {
                    case 0:
                        this.dragOffsetX = this.owner.getThumbBounds().width / 2;
                        break;
                    case 1:
                        this.dragOffsetX = this.owner.getThumbBounds().height / 2;
                        if (s == null) {
                            break;
                        }

                        this.dragOffsetX = this.owner.getThumbBounds().width / 2;
                }

                this.owner.ignoreLayout = true;
                this.moveThumb(e);
            } else {
                this.owner.ignoreLayout = false;
                Dimension size = this.owner.scrollbar.getSize();
                int direction = 1;
                switch (this.owner.scrollbar.getOrientation()) {
                    case 0:
                        if (this.owner.getThumbBounds().isEmpty()) {
                            int halfWidth = size.width / 2;
                            direction = this.pressX < halfWidth ? -1 : 1;
                            if (s == null) {
                                break;
                            }
                        }

                        direction = this.pressX < this.owner.getThumbBounds().x ? -1 : 1;
                        break;
                    case 1:
                        if (this.owner.getThumbBounds().isEmpty()) {
                            int halfHeight = size.height / 2;
                            direction = this.pressY < halfHeight ? -1 : 1;
                            if (s == null) {
                                break;
                            }
                        }

                        direction = this.pressY < this.owner.getThumbBounds().y ? -1 : 1;
                        if (s != null) {
                            direction = this.pressX < this.owner.getThumbBounds().x ? -1 : 1;
                        }
                }

                // One block is scrolled at once; the timer is stopped before its action is
                // reconfigured and restarted only while the thumb has not reached the press point.
                this.owner.scrollByBlock(direction);
                if (!this.owner.getThumbBounds().contains(this.pressX, this.pressY)) {
                    this.owner.scrollTimer.stop();
                    this.owner.scrollAction.setDirection(direction);
                    this.owner.scrollAction.setActive(true);
                    this.owner.scrollTimer.start();
                }
            }
        }

    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String s = BasicScrollBarUI2.getTag();
        if (this.owner.lowerTrackButton.getBounds().contains(e.getX(), e.getY())) {
            return;
        }

        if (this.owner.upperTrackButton.getBounds().contains(e.getX(), e.getY())) {
            return;
        }

        // Zoom clicks count only on the thumb of a zoomable bar.
        if (this.owner.scrollbar.isZoomable()) {
            if (this.owner.getThumbBounds().contains(e.getX(), e.getY())) {
                if (e.getClickCount() == 2) {
                    double step = this.owner.scrollbar.getZoomStep();
                    // Double click: with center 0.5, step 0.2 and getMaximum 0.3, start is 0.4 and
                    // extent 0.5, and clamping against 1 - extent leaves the range 0.4 to 0.9.
                    double start = Math.max(0.0D, this.owner.scrollbar.getCenter() - step / 2.0D);
                    double extent = this.owner.scrollbar.getMaximum() + step;
                    double clampedStart = Math.min(1.0D - extent, start);
                    this.owner.scrollbar.setRange(clampedStart, extent);
                    if (s == null) {
                        return;
                    }
                }

                // A triple click resets the range to the whole 0 to 1 span.
                if (e.getClickCount() == 3) {
                    this.owner.scrollbar.setRange(0.0D, 1.0D);
                }
            }
        }

    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (this.owner.lowerTrackButton.getBounds().contains(e.getX(), e.getY())) {
            return;
        }

        if (this.owner.upperTrackButton.getBounds().contains(e.getX(), e.getY())) {
            return;
        }

        // moveThumb does nothing unless the preceding press set ignoreLayout.
        this.moveThumb(e);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    private void moveThumb(MouseEvent e) {
        String s = BasicScrollBarUI2.getTag();
        if (this.owner.scrollbar.isEnabled()) {
            if (!this.owner.ignoreLayout) {
                return;
            }

            ValueModel rangeModel = this.owner.scrollbar.getModel();
            Rectangle thumb = this.owner.getThumbBounds();
            int lower;
            int upper;
            int position;
            placement: {
                if (this.owner.scrollbar.getOrientation() == 1) {
                    // The thumb may sit from just past the decrease button plus the lower button
                    // size up to the increase button less the thumb and upper button size; pointer
                    // minus offset is clamped into that span.
                    lower = this.owner.decreaseButton.getY() + this.owner.decreaseButton.getHeight() + this.owner.getLowerButtonHeight();
                    upper = this.owner.increaseButton.getY() - this.owner.getThumbBounds().height - this.owner.getUpperButtonHeight();
                    position = Math.min(upper, Math.max(lower, e.getY() - this.dragOffsetX));
                    this.owner.setThumbBounds(thumb.x, position, thumb.width, thumb.height);
                    // When getTag returns null only the y placement applies; otherwise the x
                    // placement below also runs.
                    if (s == null) {
                        break placement;
                    }
                }
                lower = this.owner.decreaseButton.getX() + this.owner.decreaseButton.getWidth() + this.owner.getLowerButtonWidth();
                upper = this.owner.increaseButton.getX() - this.owner.getThumbBounds().width - this.owner.getUpperButtonWidth();
                position = Math.min(upper, Math.max(lower, e.getX() - this.dragOffsetX));
                this.owner.setThumbBounds(position, thumb.y, thumb.width, thumb.height);
            }

            // At the upper limit the value is set to exactly 1 - getMaximum rather than computed
            // by the ratio.
            if (position == upper) {
                double start = 1.0D - rangeModel.getMaximum();
                this.owner.scrollbar.setValue(start);
                if (s == null) {
                    return;
                }
            }

            // Linear map of pixels onto start values: lower 20, upper 180, position 100 and
            // getMaximum 0.25 give 80 / 160 * 0.75 = 0.375.
            double start = (double) (position - lower) / (upper - lower) * (1.0D - rangeModel.getMaximum());
            this.owner.scrollbar.setValue(start);
        }

    }
}
