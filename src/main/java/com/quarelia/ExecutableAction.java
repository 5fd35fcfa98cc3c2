/*
 * A task that, when executed, starts the application through ApplicationLauncher.
 */
package com.quarelia;

class ExecutableAction implements Task2 {

	@Override
	public void execute() throws CodedException {
		ApplicationLauncher.start();
	}

}
