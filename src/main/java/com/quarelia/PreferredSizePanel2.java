package com.quarelia;

import java.awt.Dimension;

class PreferredSizePanel2 extends FontTextField {
	PreferredSizePanel2(ActionFieldPanel owner) {
		this.owner = owner;
	}

	final ActionFieldPanel owner;

	// Prevent the text field shrinking.
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
