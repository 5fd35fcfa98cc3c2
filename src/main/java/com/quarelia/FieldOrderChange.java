package com.quarelia;

import java.awt.Component;
import java.util.Collection;

import com.quarelia.util.TaskNode;

/**
 * Puts the fields of a table in the given order: the named ones first, in that order, the others after them as they
 * were ({@link DataTable#setTitles}); ActionOptions puts the joined output's fields back in the order of its source.
 */
public class FieldOrderChange extends ActionExecutor<FieldOrderChange> {

	private final String[] fieldNames;

	public FieldOrderChange(final Collection<String> fieldNames) {
		this.fieldNames = fieldNames.toArray(new String[0]);
	}

	@Override
	protected void apply(ChangeSet changes, boolean record, boolean tellUserAboutChanges, Context2 context, OrderedName name, TaskNode task, Component parent, ActionMetadata am) {
		changes.setTitles(fieldNames, name);
	}
}
