package com.quarelia.pub;

/**
 * An action on the document of a workspace that the info pane offers: locking the document against changes, or
 * suspending the app-controlled view that shows it.
 */
public final class DocumentAction {

	private final boolean suspend;

	/** The lock action where suspend is false, else the suspend action. */
	public DocumentAction(final boolean suspend) {
		this.suspend = suspend;
	}

	/** This action for the given workspace. */
	public Bound forWorkspace(final WorkspacePanel workspace) {
		return new Bound(workspace);
	}

	/** The action in one workspace. */
	public final class Bound {

		final WorkspacePanel workspace;

		Bound(final WorkspacePanel workspace) {
			this.workspace = workspace;
		}

		/**
		 * Whether the action can be applied to the document: locking needs an open document that may still be
		 * changed; suspending needs an open document shown by an app-controlled view.
		 */
		public boolean isApplicable(final EditorFactory document) {
			if (document == null || !document.isAvailable()) {
				return false;
			}
			if (DocumentAction.this.suspend) {
				return this.workspace != null && this.workspace.getContentView() instanceof AppContext2;
			}
			return document.isEditable();
		}

		/**
		 * Applies the action to the document of the given workspace; undo lifts a lock that the action set. The
		 * workspace's view is refreshed to show the new state.
		 */
		public void apply(final WorkspacePanel target, final EditorFactory document, final boolean undo) {
			if (DocumentAction.this.suspend) {
				if (!undo && target != null) {
					target.suspend();
				}
				return;
			}
			document.setStoredChoice(!undo);
			if (target != null) {
				target.refreshContent();
			}
		}
	}
}
