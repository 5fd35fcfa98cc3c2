package com.quarelia;

/**
 * The popup menu of the program's views and panels: the {@link SafePopupMenu} (whose painting survives the known
 * component-state errors) under the name that the views create it by.
 */
public class StyledPopupMenu extends SafePopupMenu {

	public StyledPopupMenu() {
		super();
	}
}
