package com.quarelia.dm._legacy;

import com.quarelia.FontAwareButton2;

/** The browse button of an OverlayOptionsPanel that reads the overlay from the selection (the panel listens to it). */
@SuppressWarnings("serial")
class BrowseButtonImpl extends FontAwareButton2 {
	final OverlayOptionsPanel owner;

	BrowseButtonImpl(final OverlayOptionsPanel owner, final String text) {
		super(text);
		this.owner = owner;
	}
}
