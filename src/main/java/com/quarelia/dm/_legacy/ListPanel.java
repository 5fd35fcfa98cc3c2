/*
 * Panel that loads, in the background, a report's fields of the editor's chosen dimension types
 * and lists them for checking. refresh asks the host for a report request and starts a task only
 * if one comes back. The task loads the field set and filters it by type, and process fills the
 * list and makes it the panel's content.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.EditValue;
import com.quarelia.ErrorLinkTask;
import com.quarelia.CheckableListPanel;
import com.quarelia.StyledButton;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

public class ListPanel extends ErrorLinkTask<ReportFields, List<TypedName>> implements Callback4 {

	final DimensionListEditor presenter;
	CheckableListPanel<TypedName> list;

	public ListPanel(DimensionListEditor presenter) {
		this.presenter = presenter;
		list = new CheckableListPanel<TypedName>(this);
	}

	public void bindView(StyledButton button) {
		new ListPopupMenu(this, button);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.getPreferredSize();
		// Each side takes the larger of the base size and the list's size, so the panel is never
		// measured smaller than its list.
		result.width = Math.max(result.width, list.getPreferredSize().width);
		result.height = Math.max(result.height, list.getPreferredSize().height);
		return result;
	}

	@Override
	public void accept(EditValue e) {
	}

	final void refresh() {
		ReportFields fields = presenter.host.createReportRequest();
		if (fields != null)
			start(fields);
	}

	@Override
	protected List<TypedName> compute(TaskNode task, ReportFields input) throws Exception {
		ReportFieldSet fieldSet = input.loadFieldSet(task);
		return fieldSet.getFieldsByType(presenter.dimensions);
	}

	@Override
	protected void process(ReportFields input, List<TypedName> output) {

		list.setItems(output);

		setContent((Component) list);
	}
}
