package com.quarelia;

/**
 * Refreshes the program's windows on request (the refresh item of a menu: RefreshActionListener2): each open window
 * takes up its look again and is laid out anew (see {@link UiRefresher}).
 */
public final class RefreshManager {

	private static final RefreshManager INSTANCE = new RefreshManager();

	private RefreshManager() {
	}

	public static RefreshManager getInstance() {
		return INSTANCE;
	}

	/** Refreshes every open window, on the event thread. */
	public void refresh() {
		UiRefresher.refreshAllUi();
	}
}
