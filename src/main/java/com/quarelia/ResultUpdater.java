package com.quarelia;

class ResultUpdater implements Runnable {
	final DataTable item;
	final AbstractMappingPanel owner;

	ResultUpdater(AbstractMappingPanel owner, DataTable item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		Rec r = item.getRecord(0);
		Object o = r.getValue();
		owner.feedValuesChooser.setSelectedValue(o);
		owner.updateState();
	}
}
