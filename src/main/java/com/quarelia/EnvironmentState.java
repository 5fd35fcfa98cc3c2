package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

/**
 * The state of a document's environment that a workspace panel shows (WorkspacePanel.init takes it from
 * the document's change set): the change set, the selection, the model, the event bus, the
 * secondary view and the collaboration hub. The panel opens it and hands itself in as the workspace.
 * The document's {@link WorkspaceManager} is that state.
 */
public interface EnvironmentState {

	void open();

	void setWorkspace(WorkspacePanel workspace);

	ChangeSet getChangeSet();

	SelectionModule getSelection();

	DataTable2 getModel();

	EventSink getEventBus();

	SecondaryView getSecondaryView();

	CollaborationHub getCollaborationHub();
}
