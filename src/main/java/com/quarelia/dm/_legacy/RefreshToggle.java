package com.quarelia.dm._legacy;

import com.quarelia.AnimatedToggle;

/**
 * Shows or hides the controller beside the flow of a {@link DataPanel}: the divider of the panel's split moves so
 * that the controller takes its share ({@code scriptSplit} of the view's options) of the width as the toggle shows it.
 */
class RefreshToggle extends AnimatedToggle {

	final DataPanel owner;

	RefreshToggle(DataPanel owner, int durationMs) {
		super(durationMs);
		this.owner = owner;
	}

	@Override
	protected void applyPosition(float pos) {
		if (owner.splitPane == null || owner.isDisposed()) {
			return;
		}
		final Double share = owner.getPrefs().scriptSplit.getValue();
		owner.splitPane.setDividerLocation(1.0 - pos * (share == null ? 0.5 : share.doubleValue()));
	}
}
