/*
 * Starts an update of the tile view only while the view's generation still equals the one captured
 * at construction, so outdated runs do nothing.
 */
package com.quarelia.standardviews;

class RepaintRunnable implements Runnable {

	final TileView view;
	final int generation;

	RepaintRunnable(final TileView view,
			final int generation) {
		super();
		this.view = view;
		this.generation = generation;
	}

	@Override
	public void run() {
		if (this.view.generation != this.generation) {
			return;
		}
		this.view.beginUpdate();
	}

}
