package com.quarelia;

/**
 * Refreshes the controller and sets the enabled state of its listeners from its validity.
 */
class ListenerStateUpdater implements Runnable {

	final TextEditController controller;

	ListenerStateUpdater(final TextEditController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.focusWithSelection();
		final Preferences2[] editors = controller.listeners.toArray(new Preferences2[0]);
		final int flag = StateFlags.getValue();
		for (final Preferences2 editor : editors) {
			editor.setEnabled(controller.isValid());
			// a zero flag stops after the first editor
			if (flag == 0)
				break;
		}
	}
}
