package com.quarelia.dm._legacy;

class CompletionRunnable implements Runnable {
	final ImpexSettings task;

	CompletionRunnable(ImpexPanel owner, ImpexSettings task) {
		this.owner = owner;
		this.task = task;
	}

	final ImpexPanel owner;

	@Override
	public void run() {
		this.owner.worksheetList.update(this.task);
		ImpexPanel.refreshPanel(this.owner);
	}
}
