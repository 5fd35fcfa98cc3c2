package com.quarelia.dm._legacy;

import com.quarelia.SelectionMode;
import com.quarelia.util.TaskNode;

import java.util.List;

/** The list of the items that a connection reads first ({@link ClassicBlock#buildResult}), whose selected item the child list ({@link ChildListLoader}) loads for. */
class AgencyPicker extends DataViewBase<NamedItem, ReportFieldHolder> {

	AgencyPicker(LoaderModel model) {
		super(model, SelectionMode.SINGLE, false, null);
	}

	@Override
	protected DataViewBase<?, ?>[] createChildren() {
		return null;
	}

	@Override
	protected ReportFieldHolder createValue() {
		return new ReportFieldHolder();
	}

	@Override
	protected void applyValue(ReportFieldHolder value) {
	}

	@Override
	public List<NamedItem> loadItems(TaskNode task, ReportFieldHolder value) throws Exception {
		return value.value.items;
	}

	/** The connection answered (or was dropped): the list loads the items it read, and the lists after it follow. */
	public void setActive(boolean active) {
		setEnabled(active);
		if (active) {
			refresh(true);
		}
	}
}
