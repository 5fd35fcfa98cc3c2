package com.quarelia;

import java.awt.Window;

/**
 * Accepts the modal dialogs that block a window, for when the window can't be asked whether
 * it is blocked: every modal dialog except the window itself and the windows that own it.
 */
class ReflectionFallback implements WindowPredicate {

	final Window window;

	ReflectionFallback(Window window) {
		this.window = window;
	}

	@Override
	public boolean accepts(Window dialog) {
		for (Window w = this.window; w != null; w = w.getOwner()) {
			if (w == dialog) {
				return false;
			}
		}
		return true;
	}
}
