package com.quarelia;

/**
 * Starts the desktop program once its logging runs: WaitForReadyTask waits for the logging to start, then prepares
 * the program and launches it.
 */
public class StartupController {

	/** Registers the program's default settings and beans ({@link StartupHelper#initialize()}). */
	public static void prepare() {
		StartupHelper.initialize();
	}

	/** Starts the desktop application in this process ({@link ApplicationLauncher#start()}). */
	public static void launch() {
		ApplicationLauncher.start();
	}
}
