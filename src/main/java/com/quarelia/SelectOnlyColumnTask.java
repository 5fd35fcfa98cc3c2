package com.quarelia;

/**
 * Chooses the only column of a mapping panel's input as the column of its feed values, once the panel has shown the
 * value it was given without one (AbstractMappingPanel.setValue).
 */
class SelectOnlyColumnTask implements Runnable {

	final AbstractMappingPanel<?, ?, ?, ?> owner;
	final ChangeSet input;

	SelectOnlyColumnTask(AbstractMappingPanel<?, ?, ?, ?> owner, ChangeSet input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void run() {
		owner.feedValuesChooser.setSelectedValue((Object) input.getNode(0).getName());
	}
}
