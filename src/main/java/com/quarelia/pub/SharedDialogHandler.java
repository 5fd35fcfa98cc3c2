package com.quarelia.pub;

import com.quarelia.WindowPrefsTransferHandler;

/**
 * The sharing handler of a window's menus ({@link WindowMenuController}): copies and pastes the window's view
 * settings as the preset handler does, and brings the window's menus up to date once pasted settings are applied.
 */
class SharedDialogHandler extends WindowPrefsTransferHandler {

	final WindowMenuController controller;

	SharedDialogHandler(WindowMenuController controller, MinorWindow window) {
		super(window);
		this.controller = controller;
	}

	@Override
	protected void applyChanges(boolean undo) {
		super.applyChanges(undo);
		controller.refreshPanel();
	}
}
