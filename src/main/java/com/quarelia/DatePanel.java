package com.quarelia;

/**
 * A date panel with a popup menu: DatePanelPopupHandler has it prepare the menu before the menu shows, and reset
 * the menu when its component scrolls.
 */
interface DatePanel {

	/** Fills the popup menu for the panel's current state, before it shows. */
	void prepareMenu();

	/** Resets the popup menu (its component scrolled). */
	void resetMenu();
}
