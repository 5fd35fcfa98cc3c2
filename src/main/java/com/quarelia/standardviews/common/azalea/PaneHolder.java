package com.quarelia.standardviews.common.azalea;

/**
 * A holder of the pane that shows a chart view (see {@link ViewHost}); a {@link RefreshTask} refreshes the view of
 * its pane.
 */
public class PaneHolder {

	/** The pane that shows the view. */
	public final AzaleaPane pane;

	public PaneHolder(AzaleaPane pane) {
		this.pane = pane;
	}
}
