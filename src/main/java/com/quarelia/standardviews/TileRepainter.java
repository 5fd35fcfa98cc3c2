package com.quarelia.standardviews;

/**
 * Waits, while the progress dialog shows, until the tile view has painted all its tiles, so that a snapshot's second
 * pass paints complete tiles. Stops early when the view is disposed or the waiting thread is interrupted.
 */
class TileRepainter implements Runnable {

	final TileView owner;

	TileRepainter(final TileView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		while (!this.owner.disposed && !this.owner.isReady()) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
