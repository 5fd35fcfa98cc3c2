package com.quarelia;

/**
 * The on/off switch that gated message actions (GatedActionOne, GatedActionTwo) check besides their own
 * availability; open until closed.
 */
final class ActionGate {

	/** Whether gated actions may run; open by default. */
	private static volatile boolean open = true;

	private ActionGate() {
	}

	static boolean isOpen() {
		return open;
	}

	static void setOpen(final boolean value) {
		open = value;
	}
}
