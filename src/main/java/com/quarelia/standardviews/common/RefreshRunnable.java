package com.quarelia.standardviews.common;

/**
 * Refreshes a moving-average chart later, once its model is bound (MovingAverageArrowView.update): its lines are
 * cleared so that the next build makes them again, and the chart is laid out anew.
 */
class RefreshRunnable implements Runnable {
	final MovingAverageArrowView view;

	RefreshRunnable(MovingAverageArrowView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.reset();
		view.model.invalidateLayout();
	}
}
