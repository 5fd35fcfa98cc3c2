/*
 * Drag tool that, on each hover update, records the connection under the pointer only if the
 * filter accepts it, repaints, and keeps a 20 ms Swing timer running until stopTimer is called.
 */
package com.quarelia.dm._legacy;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public abstract class TimedHoverTracker extends DragTool {

    public final PortHit filter;

    public PortConnection selected;

    /** How the tool was begun on its connector: by a click or by a press. */
    public GestureType action;

    private final ActionListener timerListener = new AutoScrollListener(this);

    final Timer timer = new Timer(20, this.timerListener);

    public TimedHoverTracker(FlowPanel flowPanel, PortHit tfilter) {
        super(flowPanel);
        this.filter = tfilter;
    }

    @Override
    protected void updateHoverAt(Point p) {
        // Cleared first so that an absent or rejected connection leaves nothing selected.
        this.selected = null;

        PortConnection cur = this.dataSource.getBlocks().findAt(p);
        if (this.filter.accepts(cur)) {
            this.selected = cur;
        }

        // Started only when stopped, so repeated hovers never restart the timer.
        if (!this.timer.isRunning()) {
            this.timer.start();
        }

        this.dataSource.repaint();
    }

    @Override
    public void stopTimer() {
        this.timer.stop();
    }
}
