package com.quarelia.util;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/** The application's busy indicator: the wait cursor over all its open windows (BaseView clears it). */
public final class BusyIndicator {

	private BusyIndicator() {
	}

	/** Ends the busy state: the normal cursor over every open window again. */
	public void done() {
		setBusy(false);
	}

	/** Shows the wait cursor over every open window while busy, the normal cursor otherwise. */
	public static void setBusy(final boolean busy) {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(() -> setBusy(busy));
			return;
		}
		Cursor cursor = busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null;
		for (Window window : Window.getWindows()) {
			if (window.isDisplayable()) {
				window.setCursor(cursor);
			}
		}
	}
}
