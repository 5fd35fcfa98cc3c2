package com.quarelia.pub;

/**
 * A view whose selection filters its table (StandardView3: the rows of the chosen result sets): it is active while it
 * has a table and shows no results of its own yet, and it builds the items of its menus anew when asked.
 */
public interface FilterSource extends Activatable {

	/** Builds the items of the view's menus anew (the shown parts' toggles and its own actions). */
	void buildItems();
}
