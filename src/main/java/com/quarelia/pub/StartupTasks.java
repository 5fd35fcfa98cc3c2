package com.quarelia.pub;

import com.quarelia.ExpiryTimer;
import com.quarelia.TrialReminder;
import com.quarelia.util.EdtUtil;

/**
 * The licence tasks that the main window starts once it is open (StartupWindowListener): the timer that warns before
 * the licence expires and reports when it has, and the reminder of an evaluation period or licence that ends soon.
 * Both do nothing where no licence is loaded.
 */
final class StartupTasks {

	private StartupTasks() {
	}

	/** Starts the tasks for the window, after the events that are queued now. */
	static void schedule(final ActionContext window) {
		EdtUtil.invokeLater2(new Runnable() {
			@Override
			public void run() {
				ExpiryTimer.start(window);
				TrialReminder.remind(window);
			}
		});
	}
}
