package com.quarelia.pub;

import com.quarelia.AppState;
import com.quarelia.BitSetSelection;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeEventListener;
import com.quarelia.DataTable2;
import com.quarelia.FilterSelection;
import com.quarelia.FilteredIndexPolicy;
import com.quarelia.SelectionModule;
import com.quarelia.WorkspaceManager;

class SessionListener implements ChangeEventListener {
	
	final WorkspacePanel owner;

	SessionListener(WorkspacePanel panel) {
		super();
		
		this.owner = panel;
	}

	/** The document of the current session: the table that the workspace panel last showed ({@link AppState#current}). */
	static DataTable2 getCurrentSession() {
		return AppState.current;
	}

	/** The workspace of the current session. */
	static WorkspaceManager getCurrentWorkspace() {
		return getCurrentSession().getWorkspaceManager();
	}

	/** The selection of all rows of the current workspace: its context. */
	static FilteredIndexPolicy getRootSelection() {
		return getCurrentWorkspace().getContext();
	}

	/** The selection that the workspace's filter leaves: its main module. */
	static FilterSelection getFromSelection() {
		return getCurrentWorkspace().getMainModule();
	}

	/** The rows marked in the current workspace: its selection module. */
	static SelectionModule getMarkedSelection() {
		return getCurrentWorkspace().getSelectionModule();
	}

	/** The rows that the workspace's view leaves out: its view module. */
	static BitSetSelection getExcludedSelection() {
		return getCurrentWorkspace().getViewModule();
	}

	/** Whether the current session's table shows only a part of its rows, which the barometers tell. */
	static boolean isAlertActive() {
		final DataTable2 session = getCurrentSession();
		return session != null && session.isIncomplete();
	}

	@Override
	public void handle(ChangeEvent2 evt) {
		if (!evt.isCommitted()) {
			return;
		}
		
		if (!evt.isStructural()) {
			return;
		}
		
		owner.getSession().setModified(true);
	}

}
