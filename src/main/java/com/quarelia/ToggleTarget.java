package com.quarelia;

/**
 * Something that a toggle switches on and off.
 */
public class ToggleTarget {

	public boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
