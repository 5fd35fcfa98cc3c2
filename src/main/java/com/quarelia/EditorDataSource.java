/*
 * Supplies the owner editor's subset data as a ChangeSet, built by the subset panel's model for
 * the editor context's id.
 */
package com.quarelia;

import com.quarelia.util.TaskNode;

class EditorDataSource implements DataSource3 {

	final PublisherFieldEditor owner;

	EditorDataSource(final PublisherFieldEditor context) {
		this.owner = context;
	}

	@Override
	public String getLabel() {
		return null;
	}

	@Override
	public ChangeSet load(final TaskNode monitor) {
		final DataTable2 schema = this.owner.subsetPanel.getModel().createContext(owner.context.getId(), true);

		// A context that is already a ChangeSet is returned as is; any other is converted with no
		// filter.
		if (schema instanceof ChangeSet) {
			return (ChangeSet) schema;
		} else {
			return ArrayFactory.toChangeSet(schema, (Filter3) null);
		}
	}
}
