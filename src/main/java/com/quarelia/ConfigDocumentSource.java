package com.quarelia;

import com.quarelia.pub.EditorFactory;

/**
 * The document that a document panel's view shows (ConfigLoader, DocumentViewFactory): the project access the
 * panel is made with, its table as the document's table; a commit keeps the table's pending changes.
 */
class ConfigDocumentSource implements DocumentSource {

	private final ProjectAccess access;

	ConfigDocumentSource(final ProjectAccess access) {
		this.access = access;
	}

	@Override
	public EditorFactory getPublication() {
		return access == null ? null : access.getPublication();
	}

	@Override
	public DataTable2 getConfiguration() {
		return access == null ? null : access.getConfiguration();
	}

	@Override
	public SessionFilter getSession() {
		return access == null ? null : access.getSession();
	}

	/** The table of the document; null where it has none or it is closed. */
	public DataTable2 getDataTable() {
		return getConfiguration();
	}

	@Override
	public void commitChanges() {
		final DataTable2 table = getDataTable();
		if (table != null && table.getHistory() != null) {
			table.getHistory().commit();
		}
	}

	@Override
	public boolean isCommitAllowed() {
		return getDataTable() != null;
	}
}
