package com.quarelia.pub;

import com.quarelia.DataTable2;

/**
 * The context that a document's editor works in: the table of its data ({@link EditorFactory#contextValue()}). The
 * load of a drawing (ContextState) takes it from the drawing's editor, so that the editor made again for the drawing
 * works in the same table.
 */
public final class EditorContext {

	private final DataTable2 table;

	EditorContext(final DataTable2 table) {
		this.table = table;
	}

	/** The table that the editor works in; null for an editor that has no table yet. */
	public DataTable2 getTable() {
		return this.table;
	}
}
