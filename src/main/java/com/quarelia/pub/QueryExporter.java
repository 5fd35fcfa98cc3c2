package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.DataTable2;
import com.quarelia.util.CsvWriter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.SwingUtilities;

/**
 * The saving side of a {@link QueryController}: commits the open document on close, saves it as a query file and
 * exports the results that the query window builds.
 */
public class QueryExporter {

	final QueryController controller;

	public QueryExporter(final QueryController controller) {
		this.controller = controller;
	}

	/**
	 * Commits the document on close as the given choice says: {@code Boolean.TRUE} writes it to its file (a document
	 * that has none is saved through the query window, {@link QueryController#saveQuery()}); otherwise its changes are
	 * kept with the session. Returns whether the document was committed.
	 */
	public boolean commit(final Boolean choice) throws Exception {
		final EditorFactory editor = this.controller.getSession();
		if (Boolean.TRUE.equals(choice)) {
			if (!editor.hasResource()) {
				return this.controller.saveQuery();
			}
			editor.publish(this.controller.context, TaskNode.createRoot(editor.getTitle(), true), true, true);
			return true;
		}
		editor.commit();
		return true;
	}

	/**
	 * Opens the document in the main panel of the frame that the owner stands in; the task shows the progress (a new
	 * one when none is given).
	 */
	public static void open(final Component owner, final EditorFactory editor, final TaskNode task) throws Exception {
		final ActionContext frame = owner instanceof ActionContext ? (ActionContext) owner
				: (ActionContext) SwingUtilities.getAncestorOfClass(ActionContext.class, owner);
		if (frame == null) {
			throw new IllegalStateException(String.valueOf(owner));
		}
		frame.mainPanel.openSession(editor, task != null ? task : TaskNode.createRoot(editor.getTitle(), true));
	}

	/** Saves the document as a query file at the chosen target, which becomes its own file. */
	public void saveQuery(final ConfigFileReader target) throws IOException {
		final EditorFactory editor = this.controller.getSession();
		editor.attach(target, null, TaskNode.createRoot(editor.getTitle(), true));
	}

	/**
	 * Writes the results that the query window builds to the resource as comma separated text: a line of the column
	 * titles, then a line for each row.
	 */
	public void export(final Resource resource) throws IOException {
		final DataTable2 results = this.controller.getResults();
		if (results == null) {
			throw new FileNotFoundException(resource.getName());
		}
		final CsvWriter writer = new CsvWriter(resource, null, false, false);
		try {
			final String[] titles = results.getColumnTitles();
			for (int column = 0; column < results.getColumnCount(); column++) {
				writer.writeField(titles != null && column < titles.length ? titles[column] : null);
			}
			writer.newLine();
			for (int row = 0; row < results.getRowCount(); row++) {
				for (int column = 0; column < results.getColumnCount(); column++) {
					final Object value = results.getValueAt(column, row);
					writer.writeField(value == null ? null : value.toString());
				}
				writer.newLine();
			}
		} finally {
			writer.close();
		}
	}
}
