package com.quarelia;

import javax.swing.JTable;

/**
 * A table whose rows and columns the user selects with the mouse; the subclass is told when a
 * mouse press clears the selection.
 */
public abstract class SelectionTable extends JTable {

	protected abstract void onSelectionCleared();
}
