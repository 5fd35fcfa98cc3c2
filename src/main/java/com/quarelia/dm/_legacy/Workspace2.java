package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.EditorView;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;

/**
 * The documents open in the application, as {@link ExportOutputPanel#exportData} opens the template it writes: the
 * entry of a table shows it in the window in use, and the session is that window's document. (com.quarelia.Workspace
 * is a browser workspace, another thing.)
 */
final class Workspace2 {

	private static final Workspace2 INSTANCE = new Workspace2();

	private Workspace2() {
	}

	static Workspace2 getInstance() {
		return INSTANCE;
	}

	/** The entry of the table in the window in use; the window in use takes any table, so one is made whether or not {@code create} asks it. */
	Entry getEntry(DataTable2 table, boolean create) {
		return new Entry(table);
	}

	/** The document of the window in use, or null while no window is open. */
	EditorFactory getSession() {
		final ActionContext window = ActionContext.current();
		return window == null ? null : window.getEditor();
	}

	/** A table as the window in use shows it. */
	static final class Entry {

		final DataTable2 table;

		Entry(DataTable2 table) {
			this.table = table;
		}

		/** Shows the view of the table: the table becomes the document of the window in use. */
		void addView(EditorView view) {
			ActionContext.attach(table);
		}
	}
}
