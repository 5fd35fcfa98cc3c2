/*
 * Runnable that selects the first record's name in the owner's feed values chooser, then asks the
 * owner to update its state.
 */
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
		CaseInsensitiveName r = item.getRecord(0);
		Object o = r.getName();
		owner.feedValuesChooser.setSelectedValue(o);
		owner.updateState();
	}
}
