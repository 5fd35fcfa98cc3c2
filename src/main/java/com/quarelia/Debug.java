package com.quarelia;

/**
 * The program's debug switches by purpose: INTERNAL, the reports of internal errors to the developers (a script
 * step's failures with their query), on while the program's debug flags are ({@link DebugFlags#isEnabled()}).
 */
public enum Debug {
	INTERNAL;

	public boolean isEnabled() {
		return DebugFlags.isEnabled();
	}
}
