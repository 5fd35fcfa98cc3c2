/*
 * Runnable that re-packs the owner's controls popup window, and does nothing while that window is
 * null.
 */
package com.quarelia;

class PackFrameTask implements Runnable {
    final FullScreenWindow owner;
    PackFrameTask(FullScreenWindow owner) {
        this.owner = owner;
    }
    @Override
	public void run() {
        if (this.owner.controls.popupWindow != null) {
            this.owner.controls.popupWindow.pack();
        }
    }
}
