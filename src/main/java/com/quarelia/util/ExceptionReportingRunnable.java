/*
 * Applies the UI theme when run, rethrowing ThreadDeath and passing any other Throwable to
 * ErrorLogger.printAndReport.
 */
package com.quarelia.util;

import com.quarelia.UiThemeSetup;

class ExceptionReportingRunnable implements Runnable {
	@Override
	public void run() {
		try {
			UiThemeSetup.applyTheme();
		}
		catch (final Throwable ex) {
			if (ex instanceof ThreadDeath)
				throw (ThreadDeath) ex;
			ErrorLogger.printAndReport(ex);
		}
	}
}
