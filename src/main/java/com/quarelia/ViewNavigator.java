package com.quarelia;

import java.awt.Component;

import com.quarelia.standardviews.RowPopupProvider;
import com.quarelia.standardviews.ViewDialog;

/**
 * Takes the user from a view to the view of a table (a click on a table's tile in a data set view opens it).
 */
public class ViewNavigator {

	public static final ViewNavigator instance = new ViewNavigator();

	/**
	 * Opens the view of the table's rows (all of them where rows is null) from the component: through the registered
	 * row popup host, else in a view dialog. forceShowNew opens a new view even where one shows them already.
	 */
	public void navigateTo(Component from, DataTable2 table, int[] rows, boolean forceShowNew) {
		RowPopupProvider host = RowPopupProvider.instance;
		if (host != null) {
			host.showRowDetails(from, table, rows, forceShowNew);
		} else {
			ViewDialog.openViews(from, table, rows, forceShowNew);
		}
	}
}
