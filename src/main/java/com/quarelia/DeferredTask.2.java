package com.quarelia;

class DeferredTask implements Runnable {
	final Controller2 owner;
	
	DeferredTask(Controller2 owner) {
		super();
		this.owner = owner;
	}
	
	@Override 
	public void run() {
		if (!owner.active) return;
		owner.update();
	}
}
