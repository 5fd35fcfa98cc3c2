/*
 * Acts as a composite task that is ready only when its matcher, if enabled, is satisfied. It also
 * accepts format, label and sort-option changes in addition to what the base task accepts.
 */
package com.quarelia;

import java.util.Collection;

import com.quarelia.pub.ColumnSettings;

class ConditionalFilter extends CompositeTask {
	final ItemBinder owner;
	final BaseMatcher condition;

	ConditionalFilter(ItemBinder owner, DataTable2 source, Collection targetColumns, BaseMatcher condition) {
		super(source, targetColumns);
		this.owner = owner;
		this.condition = condition;
	}

	@Override
	public boolean isReady() {
		// A disabled condition never holds the task back.
		if (condition.isEnabled()) {
			return condition.isSatisfied();
		}
		else return true;
	}

	@Override
	public boolean accepts(ChangeEvent2 event) {
		return super.accepts(event) || event.involves(ColumnSettings.formatKey) || event.involves(ColumnSettings.labelKey) || event.involves(ColumnSettings.sortOptionsKey);
	}
}
