/*
 * A DataSelector over the export source that offers only string-typed columns. It refreshes the
 * mapping panel after each run and labels its editor with the column chosen in the panel's
 * feed-values chooser.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.util.TypeTokens;

class ListFilterTask extends DataSelector {

	final AbstractMappingPanel parent;
	
	
	ListFilterTask(AbstractMappingPanel f, DataTable2 exportSource) {
		super(exportSource);
		this.parent = f;
	}
	
	@Override
	protected void runTask() {
		super.runTask();
		parent.refreshState();
	}
	
	@Override
	protected boolean isIncluded(AbstractNode column) {
		// Type tokens are compared by identity, and the base filter is not consulted here.
		return column.getType() == TypeTokens.STRING;
	}
	
	@Override
	protected void populateEditor(TextLabelDisplay editor) {
		// Show current filter value
		String filterColumn = (String) parent.feedValuesChooser.getSelection();
		// The list is empty when nothing is chosen and holds one element otherwise, so the editor
		// shows either no filter or exactly that column.
		ArrayList filters = new ArrayList();
		if (filterColumn != null)
			filters.add(filterColumn);
		SelectionLabels.update(editor, filters, 0, null, CountMode.LIST);
	}
}
