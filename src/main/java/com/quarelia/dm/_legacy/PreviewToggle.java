package com.quarelia.dm._legacy;

import com.quarelia.AnimatedToggle;

import java.awt.BorderLayout;

/**
 * Shows or hides the preview of a block's data below its settings: hidden, the settings fill the panel; shown, the
 * panel's split holds the settings above and the preview below, the preview sliding in as the toggle animates.
 */
class PreviewToggle extends AnimatedToggle {

	/** The part of the panel's height that the preview takes when fully shown. */
	private static final double PREVIEW_SHARE = 0.5;

	final AbstractConfigPanel<?> owner;

	PreviewToggle(AbstractConfigPanel<?> owner, int durationMs) {
		super(durationMs);
		this.owner = owner;
	}

	@Override
	protected void applyPosition(float pos) {
		if (owner.contentComponent == null || owner.splitPane == null) {
			return;
		}
		if (pos == 0.0f) {
			if (owner.contentComponent.getParent() != owner) {
				owner.removeAll();
				owner.add(owner.contentComponent, BorderLayout.CENTER);
				owner.revalidate();
				owner.repaint();
			}
			return;
		}
		if (owner.splitPane.getParent() != owner) {
			owner.removeAll();
			owner.splitPane.setTopComponent(owner.contentComponent);
			owner.splitPane.setBottomComponent(owner.contentPanel);
			owner.add(owner.splitPane, BorderLayout.CENTER);
			owner.revalidate();
			owner.repaint();
		}
		owner.splitPane.setDividerLocation(1.0 - pos * PREVIEW_SHARE);
	}
}
