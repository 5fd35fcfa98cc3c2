package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Task2;

import java.util.List;

/**
 * The first step of a chart panel's work: lays out its panes once, before the data of its series is collected, and
 * brings the histogram ranges of the panes within the space they get (ChartPanel.reduceHistogramRanges).
 */
public class LayoutTask extends AzaleaTask {

	private boolean laidOut;

	public LayoutTask(ChartPanel owner) {
		super(owner, LayoutTask.class.getSimpleName());
	}

	@Override
	protected boolean isDisabled() {
		return owner.getOverlay() != null;
	}

	@Override
	protected boolean doWork(List<Task2> tasks, boolean canBeInterrupted) {
		if (!laidOut && canBeInterrupted) {
			laidOut = true;
			owner.reduceHistogramRanges();
		}
		return false;
	}
}
