package com.quarelia.dm._legacy;

import com.quarelia.ItemSelector;

/**
 * The report drop-down of a {@link StaticReportOptions}: a new choice shows the view of that report with its default
 * request.
 */
class ReportNameChooser extends ItemSelector {
	final StaticReportOptions owner;

	ReportNameChooser(StaticReportOptions owner) {
		super();
		this.owner = owner;
	}

	@Override
	protected void onChanged() {
		super.onChanged();
		owner.showReport(null);
	}
}
