/*
 * Runnable that, when run, gives the item's text field to its tip panel, and does nothing if the
 * item has no tip panel.
 */
package com.quarelia;

class ActionDispatchTask implements Runnable {
	final RegistryItem item;

	ActionDispatchTask(final RegistryItem item0) {
		this.item = item0;
	}

	@Override
	public void run() {
		final ComponentKeyListener panel = this.item.getTipPanel();
		if (panel != null) {
			panel.setComponent(this.item.getTextField());
		}
	}
}
