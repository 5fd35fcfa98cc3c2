package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ModelListener;

/**
 * Hands the data events of a view's model to the status updaters (menus and toolbars) of its controller, which
 * rebuild or re-enable their items for the change.
 */
class DataChangeHandler implements ModelListener {

	final ViewController2 controller;

	DataChangeHandler(final ViewController2 controller) {
		this.controller = controller;
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		for (final AbstractStatusUpdater updater : controller.getPanels()) {
			if (updater != null) {
				updater.onEvent(event);
			}
		}
	}
}
