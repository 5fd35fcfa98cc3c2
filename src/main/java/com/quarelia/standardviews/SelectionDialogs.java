package com.quarelia.standardviews;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.res.Resource;

import java.awt.Component;

/**
 * The dialog that chooses a stored view: the user picks a view file, which is loaded ({@link ViewLoader}).
 */
class SelectionDialogs {

	private SelectionDialogs() {
	}

	/**
	 * Lets the user choose a view file, starting in the given folder (the current one where none is given), and
	 * answers the view loaded from it; null where the user cancels or the file cannot be loaded (the error is shown).
	 */
	static StandardView7 choose(final Component parent, final Resource folder, final boolean mustExist) {
		final Resource file = FileDialogs.showOpenDialog(parent, null, null, null, null, folder, null, mustExist);
		if (file == null) {
			return null;
		}
		try {
			return ViewLoader.loadView(file);
		} catch (final Exception ex) {
			ErrorInfo.show(parent, ex);
			return null;
		}
	}
}
