/*
 * Runs one step of a slowing scroll. It cancels when speed is not positive or the scroller is
 * stopped, and it clears each direction that has reached its end. It cancels once both directions
 * are NONE, and otherwise lowers the speed and scrolls the target once.
 */
package com.quarelia;

class PendingUpdateTask2 implements Runnable {
	
	final ScrollEndWatcher watcher;
	
	PendingUpdateTask2(ScrollEndWatcher watcher) {
		this.watcher = watcher;
	}
	
	@Override
	public void run() {
		if ((watcher.scroller.speed <= 0) || (watcher.scroller.stopped)) {
			watcher.scroller.cancel();
			return;
		}
		
		// Check if the scrolling is at the end
		if (watcher.isAtEnd(true)) {
			watcher.scroller.primaryDirection = ScrollDirection.NONE;
		}
		
		if (watcher.isAtEnd(false)) {
			watcher.scroller.secondaryDirection = ScrollDirection.NONE;
		}
		
		if (watcher.scroller.primaryDirection == ScrollDirection.NONE && watcher.scroller.secondaryDirection == ScrollDirection.NONE) {
			// Stop Complete
			watcher.scroller.cancel();
		} else {
			// Speed drops by the scrollEndEach fraction and is truncated to an int. For example,
			// with 0.1, a speed of 100 becomes 90, and a speed of 1 becomes 0, so the next run
			// cancels.
			watcher.scroller.speed = (int) (watcher.scroller.speed - watcher.scroller.speed * AppOptions.instance.scrollEndEach);
			watcher.scroller.target.scrollBy(watcher.scroller.speed, watcher.scroller.primaryDirection, watcher.scroller.secondaryDirection);
		}
	}
}
