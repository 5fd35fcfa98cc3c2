package com.quarelia;

/**
 * The counter that ProjectAutomationGlobalSettings.hashCode advances while no bean registry instance is set
 * (the shared one that Context2 holds).
 */
public final class FontState {

	private FontState() {
	}

	public static int getCounter() {
		return Context2.getHashCounter();
	}

	public static void setCounter(int value) {
		Context2.setHashCounter(value);
	}
}
