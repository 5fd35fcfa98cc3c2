package com.quarelia.util;

import com.quarelia.ComponentUtil;

import java.awt.Window;

/**
 * Runs, once the credentials are accepted, every Callback3 component of the open windows.
 */
class LauncherRunnable implements Runnable {
	@Override
	public void run() {
		final Callback3Runner runner = new Callback3Runner(this);
		for (Window window : Window.getWindows())
			ComponentUtil.visit(window, runner);
	}
}
