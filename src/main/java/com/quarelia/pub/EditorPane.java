package com.quarelia.pub;

import java.awt.Component;

import com.quarelia.DataTable2;

/**
 * The editor of a table's view in its pane: the document it edits, opened for the table (its images are chosen
 * through it, see ViewSettings.getImageBytes and getFooterBytes).
 */
public class EditorPane extends EditorFactory {

	public EditorPane(final Component owner, final Object source, final DataTable2 table) {
		super(owner, source, table);
	}
}
