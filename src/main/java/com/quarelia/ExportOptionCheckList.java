package com.quarelia;

/**
 * The check boxes of the parts that an export shows ({@link ExportOptionsPanel}): checking or unchecking one brings the
 * panel's rows up to date.
 */
class ExportOptionCheckList extends CheckListChooser<String> {

	final ExportOptionsPanel panel;

	ExportOptionCheckList(final ExportOptionsPanel panel, final boolean scale) {
		super(scale);
		this.panel = panel;
	}

	@Override
	public void onChanged() {
		super.onChanged();
		panel.refreshState();
	}
}
