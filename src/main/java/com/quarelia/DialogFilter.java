package com.quarelia;

import java.awt.Dialog;
import java.awt.Window;

/**
 * Accepts the windows that are dialogs.
 */
class DialogFilter implements WindowPredicate {

	@Override
	public boolean accepts(Window window) {
		return window instanceof Dialog;
	}
}
