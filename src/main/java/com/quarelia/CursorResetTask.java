/*
 * Runnable that restores a window's default cursor by setting it to null, and skips a null window.
 */
package com.quarelia;

import java.awt.Window;

class CursorResetTask implements Runnable {
	
	final ProjectRegistry owner;
	final Window window;
	
	CursorResetTask(ProjectRegistry owner, Window window) {
		this.owner = owner;
		this.window = window;
	}

	@Override
	public void run() {
		if (null != window) {
			window.setCursor(null);
		}
	}

}
