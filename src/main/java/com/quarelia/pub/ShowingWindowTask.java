/*
 * Clears the minor window's host by passing a null ComponentWindow, but only if the window is
 * showing when the task runs.
 */
package com.quarelia.pub;

import com.quarelia.ComponentWindow;

class ShowingWindowTask implements Runnable {
	final MinorWindow pdw;
	final AppContext2 appContext;

	ShowingWindowTask(AppContext2 appContext2, MinorWindow pdw) {
		this.appContext = appContext2;
		this.pdw = pdw;
	}

	@Override
	public void run() {
		if (pdw.isShowing()) {
			pdw.setHost((ComponentWindow)null);
		}
	}
}
