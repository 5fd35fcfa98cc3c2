package com.quarelia.dm._legacy;

import com.quarelia.FormPanel;

import javax.swing.JTextField;

/**
 * The editor of a connection's screener report (ConnectionSettingsPanel's): the user ID and data set it takes; the
 * filter list is the one the report it was given holds.
 */
@SuppressWarnings("serial")
class SdkReportPanel extends FormPanel {

	private final JTextField userIdField = new JTextField();
	private final JTextField datasetField = new JTextField();

	/** The report last given to the panel; its filters go on in {@link #getValue()}. */
	private ScreenerSource report;

	SdkReportPanel(ConnectionSettingsPanel owner) {
		super(owner);
		addRow(userIdField);
		addRow(datasetField);
	}

	/** The panel that holds this one (as {@link #setParentPanel(Object)}). */
	public void setParent(Object parent) {
		setParentPanel(parent);
	}

	public void setValue(ScreenerSource value) {
		this.report = value;
		userIdField.setText(value.userID);
		datasetField.setText(value.dataset);
	}

	/** The report with the user ID and data set typed in, and the filters of the report given last. */
	public ScreenerSource getValue() {
		ScreenerSource value = new ScreenerSource();
		value.userID = userIdField.getText();
		value.dataset = datasetField.getText();
		value.filters = report != null ? report.filters : null;
		return value;
	}
}
