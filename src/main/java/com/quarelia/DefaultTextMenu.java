package com.quarelia;

/**
 * A text component's popup menu that builds its items anew each time it shows (DefaultTextPopupHandler).
 */
interface DefaultTextMenu {

	/** Builds the items of the menu anew, before it shows. */
	void rebuildMenu();
}
