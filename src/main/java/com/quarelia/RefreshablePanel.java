package com.quarelia;

/**
 * A panel of the result views that is refreshed, recalculated and laid out anew when its
 * results change (ResultRefresher takes the expandable panels that are such panels), and
 * that a refresh listener or timer refreshes.
 */
public interface RefreshablePanel {

	void refresh();

	void recalculate();

	void invalidate();

	/** Whether the panel is left out of the refresh. */
	boolean isExcluded();
}
