package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * A task that goes through the rows of the table that a file search listed and does its job on the file of each row,
 * keeping what it met in a report: renaming the files from their field values ({@link FilenameRenameTask}) or writing
 * the rows' tag values into the files ({@link AttributeBinder}). {@link LabelHolder} runs the tasks: first
 * {@link #validate()}, then {@link #renameFileAt} for each row, then {@link #init()}.
 */
abstract class BaseTagTask {

	/** The window that the task's messages are shown over. */
	protected final ActionContext owner;
	/** The file search that listed the files. */
	protected final FileSearch item;
	/** The table of the files, one row each. */
	protected final DataTable2 table;
	/** The report of the run. */
	protected final ReportBuilder results;
	/** The folder that the search read: the paths of the files are under it. */
	protected Resource baseFolder;
	/** The column of the table that holds the path of each row's file (the file scan's path column). */
	protected int filenameField = -1;

	BaseTagTask(ActionContext owner, FileSearch item, DataTable2 table, ReportBuilder results) {
		this.owner = owner;
		this.item = item;
		this.table = table;
		this.results = results;
	}

	/** Whether the task can run: the search has a root folder and the table has the column of the files' paths. */
	protected boolean validate() {
		baseFolder = item.getRoot();
		final String pathField = item.findFieldName(table, new PathSettings(Boolean.TRUE.equals(item.absolutePaths)).idSpec);
		filenameField = pathField == null ? -1 : table.indexOf(pathField);
		return baseFolder != null && filenameField >= 0;
	}

	/** Does the task's job on the file of the row; true where the file (or the row) was changed. */
	protected abstract boolean renameFileAt(int row, Resource file);

	/** Ends the run, after the rows: the report is put together from what the run recorded. */
	protected void init() {
		results.render(true);
	}

	/**
	 * Hands the file of each row to {@link #renameFileAt} (a path relative to the base folder, or absolute as the
	 * search wrote it), then ends the run; gives the number of rows changed.
	 */
	int run(TaskNode task) {
		int changed = 0;
		final int rows = table.getRowCount();
		for (int row = 0; row < rows; row++) {
			final String path = table.getCellText(filenameField, row, true);
			if (path != null) {
				final java.io.File file = new java.io.File(path);
				final Resource resource = file.isAbsolute() ? com.quarelia.util.res.ResourceLoader2.load(file, true)
						: baseFolder.getChild(path);
				if (renameFileAt(row, resource)) changed++;
			}
			if (task != null) task.setProgressRatio(row + 1, rows);
		}
		init();
		return changed;
	}
}
