package com.quarelia;

class PendingNotifier implements Runnable {
	final ConnectionSession owner;
	PendingNotifier(ConnectionSession owner) {
		this.owner = owner;
	}
	@Override public void run() {
		// See if there's a pending notification
		if(owner.notifyPending) {
			owner.fireStateChanged();
		}		
	}
};
