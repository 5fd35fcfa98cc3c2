package com.quarelia;

/**
 * One entry of a session's action history, as ItemPanel lists it: its label, whether it is applied (active) and
 * whether it is a secondary action (shown in the secondary colour).
 */
public class PanelAction {

	private final String label;
	private final boolean active;
	private final boolean secondary;

	public PanelAction(String label, boolean active, boolean secondary) {
		this.label = label;
		this.active = active;
		this.secondary = secondary;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isSecondary() {
		return secondary;
	}

	@Override
	public String toString() {
		return label;
	}
}
