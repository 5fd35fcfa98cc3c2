package com.quarelia;

import java.awt.Component;

/**
 * Stand-in for the purchase dialog of the billing service, which is not rebuilt. It answers unpaid: nothing is
 * bought, no licence is made and no check passes through it.
 */
public final class PurchaseDialog {

	private PurchaseDialog() {
	}

	/**
	 * Would offer the purchase to the user; the stand-in offers nothing.
	 *
	 * @return whether a purchase was made: never
	 */
	public static boolean show(final Component parent, final boolean modal, final boolean fromCommandLine, final ActionType3 actionType) {
		return false;
	}
}
