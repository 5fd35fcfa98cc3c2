/*
 * Waits on a background thread until logging setup reports that it has started, checking every 100
 * ms, then prepares and launches StartupController. Every Throwable is recorded, and reportable
 * ones are also shown to the user.
 */
package com.quarelia;

import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ManagedThread3;
import com.quarelia.util.ThreadUtil;

class WaitForReadyTask extends ManagedThread3 {

	final StartupController owner;

	WaitForReadyTask(StartupController owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void runTarget() {
		// Read once, before polling starts. A non-zero value ends the wait after the first sleep
		// even if logging has not started yet.
		int descent = SyncSession.attemptsPending();
		try {
			while (!LoggingSetup.getInstance().isStarted()) {
				ThreadUtil.sleep(100);
				if (descent != 0)
					break;
			}
			StartupController.prepare();
			StartupController.launch();
		} catch (Throwable t) {
			ErrorReporter3.record(t);
			if (ErrorInfo.isReportable(t)) {
				ErrorReporter2.showError(t);
				// A reportable error with descent equal to zero returns here. All other errors
				// also get their stack trace printed.
				if (descent == 0)
					return;
			}
			t.printStackTrace();
		}
	}
}
