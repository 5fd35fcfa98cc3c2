package com.quarelia;

import com.quarelia.util.Marker;

/**
 * Holds the marker table that the screen layout reads while it places windows.
 */
public class Placer {

	private static Marker[] markers;

	public static Marker[] markers() {
		return markers;
	}
}
