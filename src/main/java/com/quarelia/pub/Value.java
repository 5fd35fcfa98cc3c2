package com.quarelia.pub;

import com.quarelia.DataTable;
import com.quarelia.Scope;
import com.quarelia.SelectionMode;

import java.awt.Component;

/**
 * Saves the values of a document by the selection mode of a view action: the selected part where the mode is
 * {@link SelectionMode#SELECTED}, else the whole (as {@link DataContextMenu#applySelection}).
 */
final class Value {

	private Value() {
	}

	static boolean applySelection(final Component owner, final DataTable document, final SelectionMode mode, final boolean reportError) {
		return DataContextMenu.applySelection(owner, document, mode == SelectionMode.SELECTED ? Scope.SELECTED : Scope.ALL, reportError);
	}
}
