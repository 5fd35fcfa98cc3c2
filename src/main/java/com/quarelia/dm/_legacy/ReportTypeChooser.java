package com.quarelia.dm._legacy;

import com.quarelia.BaseValueItem;

/** The chooser of the kind of a legacy report ({@link ReportConfigPanel}): a new kind shows its editor, on its default query. */
class ReportTypeChooser extends BaseValueItem {

	final ReportConfigPanel owner;

	ReportTypeChooser(ReportConfigPanel owner) {
		this.owner = owner;
	}

	@Override
	protected void onUpdate() {
		owner.showReport(null);
	}
}
