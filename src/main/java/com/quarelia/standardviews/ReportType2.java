package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.pub.WorkspacePanel;

/**
 * The kind of the entries that a view menu offers for the views chosen in it: each view stands as a field option
 * under its name, which the menu's listener ({@link ValueListener}) is handed with the view.
 */
final class ReportType2 {

	static final ReportType2 DEFAULT = new ReportType2();

	/** The default kind, as {@link #DEFAULT}. */
	static final ReportType2 defaultType = DEFAULT;

	private ReportType2() {
	}

	/**
	 * The option of the named view for a document: keyed and labelled by the name, and read-only where the document
	 * is (no document: writable).
	 */
	FieldOption2 create(final DataTable2 document, final String name) {
		final boolean readOnly = document != null && document.isReadOnly();
		return new FieldOption2(name, name, null, null, false, readOnly, false, null, 0, 0);
	}

	/** The option of the named view for the document that the workspace shows ({@link #create}). */
	FieldOption2 lookup(final WorkspacePanel workspace, final String name) {
		return create(workspace == null ? null : workspace.getDocument(), name);
	}
}
