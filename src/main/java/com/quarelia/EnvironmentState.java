package com.quarelia;

import com.quarelia.pub.WorkspacePanel;
import com.quarelia.standardviews.common.EventBus;

/**
 * The state of a document's environment that a workspace panel shows (WorkspacePanel.init takes it from
 * the document's change set): the change set, the selected document, the model, the event bus, the
 * secondary view and the collaboration hub. The panel opens it and hands itself in as the workspace.
 */
public interface EnvironmentState {

	/** The selection of the environment: the document selected in it. */
	final class Selection {
		public final DataTable2 document;

		public Selection(DataTable2 document) {
			this.document = document;
		}
	}

	void open();

	void setWorkspace(WorkspacePanel workspace);

	ChangeSet getChangeSet();

	Selection getSelection();

	DataTable2 getModel();

	EventBus getEventBus();

	SecondaryView getSecondaryView();

	CollaborationHub getCollaborationHub();
}
