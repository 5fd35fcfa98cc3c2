/*
 * Relays session events to its controller: a session end stops and then clears it, and activity
 * queries defer to it.
 */
package com.quarelia;

// Forwards session events to its controller
class SessionAdapter implements SessionListener {  
	SessionAdapter(SessionController owner) {
		this.controller = owner;
	}
	@Override
	public void onSessionEnd() {
		controller.stop();
		controller.clear();
	}
	@Override
	public boolean isActive() {
		return controller.isActive();
	}
	final SessionController controller;
}
