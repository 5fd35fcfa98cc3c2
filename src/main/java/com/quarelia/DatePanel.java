package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A date panel with a popup menu: DatePanelPopupHandler has it prepare the menu before the menu shows, and reset
 * the menu when its component scrolls. The panel is shown in a dialog, which its cancel button closes
 * (CancelDialogListener), and its date picker (DateOnlyPanel) hides its time part where it picks a date only.
 */
abstract class DatePanel {

	/** The dialog that the panel is shown in (none while it is not shown in one). */
	JDialog dialog;

	/** Whether the dialog was closed by its cancel button. */
	boolean cancelled;

	/** Whether the time part of the panel is hidden (the picker picks a date only). */
	boolean timeHidden;

	/** The part of the panel that shows the time (none where the panel has no time part). */
	JComponent timePanel;

	/** Fills the popup menu for the panel's current state, before it shows. */
	abstract void prepareMenu();

	/** Resets the popup menu (its component scrolled). */
	abstract void resetMenu();

	/** Shows the value that the panel's date picker now holds. */
	abstract void refresh();
}
