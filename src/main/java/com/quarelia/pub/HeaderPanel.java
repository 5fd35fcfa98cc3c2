package com.quarelia.pub;

/**
 * The shared state counters that the panels of this package (NameEntryPanel, ListSelectionPanel) read and step.
 */
public class HeaderPanel {

	private static int state;
	private static int counter;
	private static int level;

	public static int getState() {
		return state;
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int counter) {
		HeaderPanel.counter = counter;
	}

	public static int getLevel() {
		return level;
	}
}
