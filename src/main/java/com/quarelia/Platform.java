package com.quarelia;

public class Platform {

	/** The whole-number screen scale of the UI (at least 1): 2 when the UI is drawn at twice its base size. */
	public static int getDpiScale() {
		return Math.max(1, UiScale.scaleSize(1));
	}
}
