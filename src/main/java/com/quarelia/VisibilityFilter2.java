/*
 * Acts as a composite task whose readiness comes entirely from its value checker. It also accepts
 * format, label and sort-option changes besides whatever the base task accepts.
 */
package com.quarelia;

import java.util.Collection;

import com.quarelia.pub.ColumnSettings;

class VisibilityFilter2 extends CompositeTask {
	final Importer owner;
	final ValueChecker conditionSource;

	VisibilityFilter2(Importer owner, DataTable2 source, Collection targetColumns, ValueChecker condition) {
		super(source, targetColumns);
		this.owner = owner;
		this.conditionSource = condition;
	}

	@Override
	public boolean isReady() {
		return conditionSource.isReady();
	}

	@Override
	public boolean accepts(ChangeEvent2 event) {
		return super.accepts(event) || event.involves(ColumnSettings.formatKey) || event.involves(ColumnSettings.labelKey) || event.involves(ColumnSettings.sortOptionsKey);
	}
}
