/*
 * Runs on demand to make the view reached through the controller's owner redraw itself.
 */
package com.quarelia.standardviews;

class ControllerRunnable implements Runnable {

	final EditorDocumentListener controller;

	ControllerRunnable(EditorDocumentListener controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.owner.view.refresh();
	}

}
