package com.quarelia;

/**
 * Sets a selection model's index later on the event thread and tells its host,
 * for a selection that was asked for while the event thread was busy.
 */
class SelectionRunnable implements Runnable
{
	final AbstractSelectionModel model;
	final int index;
	final boolean executeSelectionChanged;

	SelectionRunnable(AbstractSelectionModel model, int index, boolean executeSelectionChanged) {
		this.model = model;
		this.index = index;
		this.executeSelectionChanged = executeSelectionChanged;
	}

	@Override
	public void run() {
		model.setSelectedIndex(index);
		model.notifyChanged(executeSelectionChanged);
	}
}
