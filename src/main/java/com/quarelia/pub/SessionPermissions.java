package com.quarelia.pub;

/**
 * What the user may do with the document that a workspace shows: open (read) it, edit it and save it, as the access
 * to the document's source allows (the help menu enables the app's primary and secondary actions by it).
 */
public final class SessionPermissions {

	public SessionPermissions() {
	}

	/** The permissions for the document of the given workspace. */
	public Permissions forSession(final WorkspacePanel workspace) {
		return new Permissions(workspace);
	}

	/** The permissions in one workspace. */
	public static final class Permissions {

		final WorkspacePanel workspace;

		Permissions(final WorkspacePanel workspace) {
			this.workspace = workspace;
		}

		/** Whether the document's source can be read. */
		public boolean canOpen(final EditorFactory document) {
			return document != null && document.getAccess().isReadable();
		}

		/** Whether the document is open and may be changed. */
		public boolean canEdit(final EditorFactory document) {
			return document != null && document.isEditable() && document.getAccess().isEditable();
		}

		/** Whether the document may be written back: it may be changed and has a place to be written to. */
		public boolean canSave(final EditorFactory document) {
			return canEdit(document) && document.getDefaultDestination() != null;
		}
	}
}
