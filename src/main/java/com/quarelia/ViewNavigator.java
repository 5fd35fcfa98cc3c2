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
	 * Opens the field's node in the view under the spec (OpenDialogActionListener, the field picked from a dialog):
	 * sets the property of the node for the view's key to the spec; the caller dispatches the change.
	 */
	public static void open(ModelNode node, Key2 view, Property property, Object spec, ChangeEvent2 change) {
		property.setValue(node, view, spec);
	}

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
