/*
 * Handles a desktop quit request. Only the call that flips AppState.initialized from false to true
 * runs AppExit.quitHook, if one is set, and then lets the quit go ahead; any later call returns at
 * once.
 */
package com.quarelia;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

import com.quarelia.entity.AppExit;

class AppQuitHandler implements QuitHandler
{
	@Override
	public void handleQuitRequestWith(final QuitEvent e, final QuitResponse response) {
		if (!AppState.initialized.compareAndSet(false, true)) {
			return;
		}
		if (AppExit.quitHook != null) {
			AppExit.quitHook.run();
		}
		response.performQuit();
	}
}
