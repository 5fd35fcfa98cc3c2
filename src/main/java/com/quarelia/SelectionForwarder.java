/*
 * Change handler that sets the controller's selection to each event's index, passing false as the
 * second argument.
 */
package com.quarelia;

class SelectionForwarder implements ChangeHandler {
	final ItemController controller;

	SelectionForwarder(final ItemController controller) {
		this.controller = controller;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		this.controller.setSelection(event.getIndex(), false);
	}
}
