/*
 * Copies each column value of a held change set into the workspace's project, matching columns by
 * id; reset releases the held set, after which handle must not run.
 */
package com.quarelia;

import com.quarelia.pub.WorkspacePanel;

public class ClearingHandler implements Handler2 {
	
	public ClearingHandler(ChangeSet root) {
		this.root = root;
	}

	private ChangeSet root;
	
	@Override
	public boolean canHandle(final WorkspacePanel workspace) {
		return true;
	}
	
	@Override
	public void handle(final WorkspacePanel workspace) {
		String[] table = TaskQueue.getStringTable();
		ChangeSet project = workspace.getProject();
		for (int i = 0; i < root.getColumnCount(); i++) {
			String id = root.getColumnId(i);
			Object value = root.getColumn(i).getValue().getRaw();
			int col = project.indexOf(id);
			// The project column keeps its own type; the raw value is written with the stateBase
			// source.
			project.setColumnData(col, value, project.getColumnType(col), null, null, ActionSource.stateBase);
			// without a table only the first column is processed
			if (table == null) {
				break;
			}
		}
	}

	@Override
	public void reset() {
		// Repeated resets do nothing once the set is released.
		if (root == null) return;
		root.release();
		root = null;
	}

	@Override
	public ValueBase2 getSource() {
		return MatchAllFilter.MATCH_ALL;
	}

	@Override
	public boolean accepts(WorkspacePanel workspace) {
		return true;
	}
	
	
}
