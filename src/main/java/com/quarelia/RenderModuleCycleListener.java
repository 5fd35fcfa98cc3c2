package com.quarelia;

/** Hands the changes of the project's render module to the cycling controller that listens to it. */
class RenderModuleCycleListener implements ModelListener {

	final CyclingController owner;

	RenderModuleCycleListener(CyclingController owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ChangeEvent2 event) {
		owner.process(event);
	}
}
