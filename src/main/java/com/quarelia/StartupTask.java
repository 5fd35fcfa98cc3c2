/*
 * A startup task whose only step is calling TrialChecker.checkTrial.
 */
package com.quarelia;

class StartupTask implements Task2 {

	@Override
	public void execute() throws CodedException {
		TrialChecker.checkTrial();
	}

	
}
