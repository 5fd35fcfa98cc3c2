package com.quarelia.standardviews.common.azalea;

/**
 * The toolbar items of a view pane that the pane's layout may place beside the chart instead of on the toolbar
 * (the layout's measuresOnToolbar and splitOnToolbar settings): the measures and the split drop-downs.
 */
public class PaneToolbar {

	/** The drop-down of the measures that the chart shows. */
	public final PaneToolbarItem measuresItem = new PaneToolbarItem();

	/** The drop-down of the levels that split the chart. */
	public final PaneToolbarItem splitItem = new PaneToolbarItem();
}
