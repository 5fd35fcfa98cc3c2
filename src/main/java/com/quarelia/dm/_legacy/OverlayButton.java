package com.quarelia.dm._legacy;

import com.quarelia.FontAwareButton2;

/** The button of an OverlayPanel that reads the overlay options from the selection (the panel listens to it). */
class OverlayButton extends FontAwareButton2 {
	final OverlayPanel owner;

	OverlayButton(final OverlayPanel owner, final String text) {
		super(text);
		this.owner = owner;
	}
}
