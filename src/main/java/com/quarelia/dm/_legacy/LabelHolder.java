package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.TaskNode;

/**
 * Runs the tag tasks attached to a table of files before it is published ({@link PublishCheckTask}): each task is
 * checked, then run over the rows; the report holds what they met.
 */
final class LabelHolder {

	private LabelHolder() {
	}

	/** Brings the views of the workspace up to date after its selection changed (FieldPickerAction). */
	static void refresh(WorkspacePanel host, EditorFactory session) {
		session.getWorkbench().refreshIfNeeded();
		host.repaint();
	}

	/**
	 * Checks every task ({@link BaseTagTask#validate()}), then runs them in turn; false where one cannot run (its
	 * check told the user why), so the publish stops; else true.
	 */
	static Boolean check(TaskNode node, ActionContext publisher, DataTable2 document, BaseTagTask[] tasks, ReportBuilder report) {
		for (BaseTagTask task : tasks) {
			if (!task.validate()) return Boolean.FALSE;
		}
		for (BaseTagTask task : tasks) {
			task.run(node);
		}
		return Boolean.TRUE;
	}
}
