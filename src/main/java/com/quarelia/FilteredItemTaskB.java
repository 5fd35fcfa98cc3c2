/*
 * The SeparatorPanel counterpart of FilteredItemTask: it refreshes the panel after each run and
 * drops columns that the base filter rejects or that are hidden in the label source.
 */
package com.quarelia;

import java.util.List;

class FilteredItemTaskB extends DataSelector {
	
	final SeparatorPanel parent;
	final DataTable labelSource;
	
	
	FilteredItemTaskB(SeparatorPanel parent, Key2 session, DataTable2 context, Object selected,
			Object currentValue, List items, TypeFilter filter,
			String openPopupOnClick, int preferredWidth, boolean canAddOrRemove, DataTable labelSource) {
		super(session, context, selected, currentValue, items, filter, openPopupOnClick, preferredWidth, canAddOrRemove);
		this.parent = parent;
		this.labelSource = labelSource;
	}

	@Override
	protected void runTask() {
		super.runTask();
		// The refresh follows super.runTask, so the panel sees the selection the inherited task
		// produced.
		parent.refreshState();
	}
	
	// Custom filter, omitting columns hidden in the label source
	@Override
	protected boolean isIncluded(AbstractNode column) {
		if (!super.isIncluded(column))
			return false;
		// The name lookup gives the label source's own index for the column, and that index is
		// what isHidden is asked about.
		int index = labelSource.indexOfColumn(column.getName());
		if (labelSource.isHidden(index))
			return false;
		return true;
	}
	
}
