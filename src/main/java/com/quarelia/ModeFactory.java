package com.quarelia;

/** Gives the navigation mode that a document host starts in. */
public class ModeFactory {

	public static NavigationMode defaultMode() {
		return NavigationMode.NAVIGATION;
	}
}
