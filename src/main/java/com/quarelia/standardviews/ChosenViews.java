package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * The views chosen on an {@link ActionTarget} by its selection dialog: their names, whether each is checked,
 * and the values chosen with them. {@link TimerListener} stops the view's refresh timer while there is none.
 */
class ChosenViews {

	private String[] names = new String[0];
	private boolean[] checked = new boolean[0];
	private String[] values = new String[0];

	/** Takes the chosen views, their checked flags and their values in place of the earlier ones. */
	void apply(String[] names, boolean[] checked, String[] values) {
		this.names = names.clone();
		this.checked = checked.clone();
		this.values = values.clone();
	}

	/** Whether some chosen view is checked. */
	boolean getSelected() {
		for (boolean c : checked) {
			if (c) {
				return true;
			}
		}
		return false;
	}

	/** Whether the table's row is a checked chosen view: its row name is among the checked names. */
	boolean isSelected(DataTable2 table, int row) {
		final String[] rowNames = table.getRowNames();
		if (row < 0 || rowNames == null || row >= rowNames.length) {
			return false;
		}
		for (int i = 0; i < names.length; i++) {
			if (checked[i] && names[i].equals(rowNames[row])) {
				return true;
			}
		}
		return false;
	}

	/** Drops the chosen views. */
	void clear() {
		names = new String[0];
		checked = new boolean[0];
		values = new String[0];
	}
}
