package com.quarelia.dm._legacy;

/**
 * Repaints the panel under a {@link DragOverlaySupport} once its drag tool has begun.
 */
class OverlayRepaintTask implements Runnable {
    final DragOverlaySupport owner;

    OverlayRepaintTask(final DragOverlaySupport owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.panel.repaint();
    }
}
