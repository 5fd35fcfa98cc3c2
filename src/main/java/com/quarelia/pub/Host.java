package com.quarelia.pub;

/**
 * The host whose controller performs the action of a button (ActionForwarder forwards the button's events to it).
 */
class Host {

	/** What performs an action. */
	interface ActionHandler {
		void perform();
	}

	/** The controller of the host, which gives the handler of its action. */
	interface Controller {
		ActionHandler getActionHandler();
	}

	/** The controller that the host's actions go to. */
	final Controller serverController;

	Host(Controller serverController) {
		this.serverController = serverController;
	}
}
