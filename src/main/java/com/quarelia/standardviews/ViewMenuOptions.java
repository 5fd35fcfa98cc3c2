package com.quarelia.standardviews;

import com.quarelia.NodeProperty;

/**
 * The options that a view's menu toggles for the view (ViewportHost): whether the view shows its legend and its filter.
 */
public final class ViewMenuOptions {

	public static final NodeProperty<Boolean> showLegend = new NodeProperty<Boolean>("view.showLegend", null, 2, Boolean.FALSE);
	public static final NodeProperty<Boolean> showFilter = new NodeProperty<Boolean>("view.showFilter", null, 2, Boolean.FALSE);

	private ViewMenuOptions() {
	}
}
