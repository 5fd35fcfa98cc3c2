package com.quarelia.entity;

/**
 * The program's exit at the desktop's request: the work to run before it quits.
 */
public final class AppExit {

	/** Run before the program quits at the desktop's request; null where there is nothing to run. */
	public static volatile Runnable quitHook;

	private AppExit() {
	}
}
