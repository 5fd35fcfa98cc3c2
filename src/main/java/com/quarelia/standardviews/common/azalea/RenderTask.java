package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.Task2;

import java.util.List;

/**
 * The step of a chart panel's work that follows the collection of its data: builds the panel's chart view (the
 * overlay) and sizes the panel for it (ChartPanel.applyLayout).
 */
public class RenderTask extends AzaleaTask {

	private ChartView view;

	public RenderTask(ChartPanel owner) {
		super(owner, RenderTask.class.getSimpleName());
	}

	@Override
	protected boolean doWork(List<Task2> tasks, boolean canBeInterrupted) {
		if (owner.getOverlay() == null && canBeInterrupted) {
			owner.applyLayout();
			view = owner.getOverlay();
		}
		return false;
	}

	/**
	 * Takes over the chart view that another panel's task built.
	 */
	public void copyFrom(RenderTask other) {
		this.view = other.view;
	}

	/**
	 * Lets go of the chart view, which the next panel builds again.
	 */
	public void dispose() {
		view = null;
	}
}
