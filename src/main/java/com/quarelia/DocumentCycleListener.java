package com.quarelia;

/** Hands the changes of the project's document to the cycling controller that listens to it. */
class DocumentCycleListener implements ModelListener {

	final CyclingController owner;

	DocumentCycleListener(CyclingController owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		owner.process(event);
	}
}
