package com.quarelia.pub;

import java.awt.Component;

/**
 * The holder of a document panel's view, its text browser (RefreshTask3): whether the products let the view be used,
 * and the enabled state of the browser's component.
 */
final class DocumentViewHolder {

	private final DocumentPanel panel;
	private boolean available = true;

	DocumentViewHolder(DocumentPanel panel) {
		this.panel = panel;
	}

	boolean isAvailable() {
		return available;
	}

	void setAvailable(boolean available) {
		this.available = available;
	}

	/** Enables or disables the browser's component; nothing while the panel has no browser. */
	void setEnabled(boolean enabled) {
		final Component component = panel.getSession() == null ? null : panel.getSession().getComponent();
		if (component != null) {
			component.setEnabled(enabled);
		}
	}
}
