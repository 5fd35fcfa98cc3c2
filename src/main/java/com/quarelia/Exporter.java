package com.quarelia;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * The export of a window's open document (the File menu's export item, {@link #run(ActionContext)}): the file and
 * the columns are chosen in an {@link ExportFileDialog} over the change set of the window's workspace.
 * <p>
 * An exporter of its own kind (ImageRenderer) writes the export that its document options describe
 * ({@link #render(TaskNode, DocumentBean, FormatSettings)}): into the document they name as open, else to the file
 * of their publish target.
 *
 * @param <OPTIONS> the document options of the export
 */
public abstract class Exporter<OPTIONS extends DocumentBean<OPTIONS>> {

	protected Exporter() {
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

	/** The name of the file written where the target's file is a folder. */
	protected abstract String getDefaultFileName();

	/** Writes the export into the open document of the given name. */
	protected abstract void renderText(TaskNode task, OPTIONS options, String text) throws Exception;

	/** Writes the export to the given file. */
	protected abstract void renderResource(TaskNode task, OPTIONS options, Resource res) throws Exception;

	/**
	 * Writes the export that the options describe: the options' target is made ready, then the export goes into the
	 * document they name as open, else to the target's file (in a folder, to a file of the default name).
	 *
	 * @param format the format settings the export runs under (the image exports write no formatted values)
	 */
	public void render(final TaskNode task, final OPTIONS options, final FormatSettings format) throws Exception {
		options.openDocument();
		if (options.openDocumentName != null) {
			renderText(task, options, options.openDocumentName);
			return;
		}
		Resource resource = options.target.getResource();
		if (resource == null) {
			throw new IOException("The publishing target has no location for " + getDefaultFileName());
		}
		if (resource.isFolder()) {
			resource = resource.getChild(getDefaultFileName());
		}
		renderResource(task, options, resource);
	}
}
