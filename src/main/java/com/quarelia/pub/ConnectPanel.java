package com.quarelia.pub;

import com.quarelia.WorkspaceManager;

import javax.swing.JPanel;

/**
 * The panel of a view whose connect button ({@link ConnectAction}) opens the workspace's list dialog
 * ({@link ItemListPanel}) for the view's selection.
 */
class ConnectPanel extends JPanel {

	/** What the list dialog opens on: the view's workspace and its manager. */
	static final class Selection {
		private final AppContext2 view;

		Selection(AppContext2 view) {
			this.view = view;
		}

		/** The workspace whose items the dialog lists. */
		WorkspacePanel getItems() {
			return view.getWorkspace();
		}

		/** The manager of the workspace. */
		WorkspaceManager getTarget() {
			return view.getWorkspaceManager();
		}
	}

	final Selection selection;

	ConnectPanel(AppContext2 view) {
		this.selection = new Selection(view);
	}
}
