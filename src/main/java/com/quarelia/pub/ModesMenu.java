package com.quarelia.pub;

/**
 * The menu entry of a table's modes: opening it applies the modes to their table (OpenActionListener).
 */
class ModesMenu {

	/** The modes, bound to their table. */
	final TableModes view;

	ModesMenu(final TableModes view) {
		this.view = view;
	}
}
