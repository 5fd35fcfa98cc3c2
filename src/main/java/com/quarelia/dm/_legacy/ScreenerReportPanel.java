package com.quarelia.dm._legacy;

import com.quarelia.EditorPanel;
import com.quarelia.FormPanel;

import javax.swing.JTextField;

/**
 * The screener report of a connection's settings ({@link ConnectionSettingsPanel2}): the user and the data set that
 * the screener runs for, and its filter rows ({@link RowListPanel}).
 */
class ScreenerReportPanel extends EditorPanel {

	private final JTextField userField = new JTextField();

	private final JTextField datasetField = new JTextField();

	private final RowListPanel filterPanel;

	/** The report whose filters wait for the filter rows, which are built when the panel is first shown. */
	private ScreenerSource pending;

	ScreenerReportPanel(ConnectionSettingsPanel2 owner) {
		super(owner);
		filterPanel = new RowListPanel(this);
	}

	@Override
	protected void buildContent() {
		addRow(null, userField, true);
		addRow(null, datasetField, true);
		addRow(null, filterPanel, true);
	}

	/** A change of this panel counts as a change of the given form (the settings panel that holds it). */
	void register(FormPanel form) {
		setParentForm(form);
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (pending != null && filterPanel.isDisplayable()) {
			showFilters(pending);
			pending = null;
		}
	}

	/** Shows the report: its user, its data set and its filters. */
	void setReport(ScreenerSource report) {
		userField.setText(report.userID);
		datasetField.setText(report.dataset);
		if (filterPanel.isDisplayable()) {
			showFilters(report);
		} else {
			pending = report;
		}
	}

	private void showFilters(ScreenerSource report) {
		if (report.filters != null) {
			filterPanel.addRows(report.filters);
		}
	}

	/** The report that the panel shows. */
	ScreenerSource getReport() {
		final ScreenerSource report = new ScreenerSource();
		report.userID = emptyAsNull(userField.getText());
		final String dataset = emptyAsNull(datasetField.getText());
		if (dataset != null) {
			report.dataset = dataset;
		}
		if (filterPanel.isDisplayable()) {
			report.filters = filterPanel.getItems().toArray(new LegacyFilterCondition[0]);
		} else if (pending != null) {
			report.filters = pending.filters;
		}
		return report;
	}

	private static String emptyAsNull(String text) {
		return text == null || text.trim().isEmpty() ? null : text.trim();
	}
}
