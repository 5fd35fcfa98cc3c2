package com.quarelia.pub;

/** The window action of a session view that waits while the application is busy (EmbeddedPanel). */
class ErrorValue implements Runnable {

	final SessionView session;

	ErrorValue(SessionView session) {
		this.session = session;
	}

	@Override
	public void run() {
		EmbeddedPanel.runPendingAction(session);
	}
}
