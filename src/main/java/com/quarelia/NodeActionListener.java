package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Removes a field's control from the view (NodeEditor's context menu): the control of the field at the index is
 * hidden.
 */
public class NodeActionListener implements ActionListener {

	final ViewContext2 viewContext;
	final ReportContext report;
	final int index;

	public NodeActionListener(final ViewContext2 viewContext, final ReportContext report, final int index) {
		this.viewContext = viewContext;
		this.report = report;
		this.index = index;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final String fieldName = this.report.dataSource.getFieldName(this.index);
		this.viewContext.hideDevice(FieldFactory2.create(ControlType.FIELD, fieldName));
	}
}
