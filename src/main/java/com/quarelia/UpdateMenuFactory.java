package com.quarelia;

/**
 * Hands out the one update menu of the application, made on first use; each update controller
 * attaches itself to it and asks it to refresh.
 */
public final class UpdateMenuFactory {

	private static UpdateMenu instance;

	private UpdateMenuFactory() {
	}

	public static synchronized UpdateMenu getInstance() {
		if (instance == null) {
			instance = new UpdateMenu();
		}
		return instance;
	}
}
