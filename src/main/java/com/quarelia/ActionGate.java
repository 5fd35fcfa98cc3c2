package com.quarelia;

/**
 * The on/off switch that gated message actions (GatedActionOne, GatedActionTwo) check besides their own
 * availability; closed until opened.
 */
final class ActionGate {

	/** Whether gated actions may run; closed by default (nothing in the tree says who opens the gate). */
	private static volatile boolean open = false;

	private ActionGate() {
	}

	static boolean isOpen() {
		return open;
	}

	static void setOpen(final boolean value) {
		open = value;
	}
}
