package com.quarelia.standardviews;

import com.quarelia.pub.ViewPanel;

import java.awt.Component;

/**
 * The toolbar panel of a pivot ({@link ViewportHost#createHandler()}): lays out the panel's own parts, then the
 * host's buttons (its filter and reset buttons and its source choice).
 */
class ViewportPanel extends ViewPanel {

	final ViewportHost owner;

	ViewportPanel(ViewportHost owner) {
		this.owner = owner;
	}

	@Override
	protected void addExtras() {
		super.addExtras();
		for (Object component : owner.components) {
			addComponent((Component) component);
		}
	}
}
