package com.quarelia.standardviews;

import java.awt.Component;

import com.quarelia.DataTable2;

/** Makes a row of a table the current one when the user picks it from a control (com.quarelia.ComponentActionListener5). */
public final class SelectionManager {

	public static final SelectionManager instance = new SelectionManager();

	private SelectionManager() {
	}

	/** Makes the row at the index the table's current row; the component is the control it was picked from. */
	public void activate(Component component, DataTable2 model, int index) {
		model.setCurrentIndex(index);
	}
}
