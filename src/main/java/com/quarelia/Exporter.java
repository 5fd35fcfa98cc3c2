package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;

/**
 * The export of a window's open document (the File menu's export item): the file and the columns are chosen in an
 * {@link ExportFileDialog} over the change set of the window's workspace.
 */
public class Exporter {

	private Exporter() {
	}

	/** Exports the document that the window shows; a window with no open document has nothing to export. */
	public static void run(final ActionContext context) {
		final WorkspacePanel workspace = context.getWorkspace();
		final EditorFactory project = context.getEditor();
		if (workspace == null || project == null || workspace.getProject() == null) {
			return;
		}
		ExportFileDialog.export(context, project, workspace.getProject(), project.getName());
	}
}
