package com.quarelia.pub;

import com.quarelia.bean.Marker;

/**
 * The marker table that GroupDefinition tests to choose its path: set (empty) unless replaced, so its loops visit
 * every group and a message that is shown later is not shown at once as well.
 */
public final class SessionState {

	private static Marker[] markers = new Marker[0];

	private SessionState() {
	}

	public static Marker[] getMarkers() {
		return markers;
	}

	public static void setMarkers(final Marker[] table) {
		markers = table;
	}
}
