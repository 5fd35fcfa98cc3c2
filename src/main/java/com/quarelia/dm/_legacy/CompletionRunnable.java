/*
 * When run, hands the import settings to the owner panel's worksheet list as its input, then
 * refreshes that panel.
 */
package com.quarelia.dm._legacy;

class CompletionRunnable implements Runnable {
	final ImpexSettings task;

	CompletionRunnable(ExcelSettingsPanel owner, ImpexSettings task) {
		this.owner = owner;
		this.task = task;
	}

	final ExcelSettingsPanel owner;

	@Override
	public void run() {
		this.owner.worksheetList.setInput(this.task);
		ExcelSettingsPanel.refreshPanel(this.owner);
	}
}
