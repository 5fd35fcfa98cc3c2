package com.quarelia;

public class MenuOption {

	/** Whether the option's menu is offered (the palette menu shows its sort modes then); on until set. */
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
