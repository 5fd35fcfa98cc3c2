package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * Shows a row in one instance of a view (AppContext2's primary and secondary handlers): the row becomes the
 * current one of its table and the view shows its default or its alternate instance (ViewDialog, when the user
 * prefers a view for the row).
 */
public class RowViewHandler {

	private final AppContext2 view;
	private final boolean alternate;

	RowViewHandler(AppContext2 view, boolean alternate) {
		this.view = view;
		this.alternate = alternate;
	}

	/** Makes the row the current one of the table and shows it in the view's instance. */
	public void open(DataTable2 context, int index) {
		context.setCurrentIndex(index);
		if (alternate) {
			view.showAlternate(true);
		} else {
			view.showDefault(true);
		}
	}
}
