package com.quarelia;

/** Hands the changes of the project's main module to the cycling controller that listens to it. */
class MainModuleCycleListener implements ModelListener {

	final CyclingController owner;

	MainModuleCycleListener(CyclingController owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		owner.process(event);
	}
}
