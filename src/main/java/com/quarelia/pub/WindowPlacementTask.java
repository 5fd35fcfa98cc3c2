/*
 * Captures a window's target location, size, maximized flag and callback when constructed, and
 * when run passes them unchanged to the owner's placeWindow. The placement therefore happens only
 * when run is called, using the values fixed at construction.
 */
package com.quarelia.pub;

import com.quarelia.ComponentWindow;

import java.awt.Dimension;
import java.awt.Point;

class WindowPlacementTask implements Runnable {
	final Point location;
	final MinorWindow window;
	final Dimension size;
	final boolean maximized;
	final ComponentWindow callback;
	final AppContext2 owner;
		
	WindowPlacementTask(AppContext2 owner, MinorWindow window, Point location, Dimension size, boolean maximized, ComponentWindow callback) {
		this.owner = owner;
		this.window = window;
		this.location = location;
		this.size = size;
		this.maximized = maximized;
		this.callback = callback;
	}

	@Override
	public void run() {
		owner.placeWindow(window, location, size, maximized, callback);
	}
}
