/*
 * A styled button that reports itself visible only while it is also enabled, so disabling it hides
 * it.
 */
package com.quarelia.pub;

import com.quarelia.StyledButton;

class EnabledMenuItem extends StyledButton {

	EnabledMenuItem(ToolbarPanel owner, String label, String keyForHelpText) {
		super(label, keyForHelpText);
		this.owner = owner;
	}

	@Override
	public boolean isVisible() {
		return super.isVisible() && super.isEnabled();
	}

	final ToolbarPanel owner;

}
