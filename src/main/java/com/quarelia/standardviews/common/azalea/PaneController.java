package com.quarelia.standardviews.common.azalea;

/**
 * What steers the chart tools of a breakdown pane ({@link AzaleaPane#controller}): its designer, the pivot and chart
 * builders of the pane's toolbars, which follow each new layout of the chart ({@link ChartPanel}).
 */
public final class PaneController {

	/** The pivot and chart builders of the pane: its toolbar manager. */
	public final PivotToolbarManager designer;

	PaneController(PivotToolbarManager designer) {
		this.designer = designer;
	}
}
