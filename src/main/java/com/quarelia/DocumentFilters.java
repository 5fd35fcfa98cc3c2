package com.quarelia;

/**
 * The filters of a document: whether the filters of the workspace that works on it leave rows out.
 */
public final class DocumentFilters {

	private DocumentFilters() {
	}

	/** Whether the filters of the document's workspace leave rows out; a document that no workspace works on has none on. */
	public static boolean isActive(final DataTable2 document) {
		final WorkspaceManager session = document.getSession();
		return session != null && session.getMainModule().isActive();
	}
}
