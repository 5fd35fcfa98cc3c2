package com.quarelia;

class DeferredTask 
	implements Runnable 
{
	final DeferredHierarchyListener owner;

	final Controller2 controller;

	DeferredTask(DeferredHierarchyListener dhl) {
		owner = dhl;
		controller = null;
	}

	DeferredTask(Controller2 controller) {
		owner = null;
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (controller != null) {
			if (!controller.active) return;
			controller.update();
			return;
		}
		if (owner.shouldFire() && !owner.pending) {
			return;
		}
		owner.pending = false;
		owner.onEvent();
	}
}
