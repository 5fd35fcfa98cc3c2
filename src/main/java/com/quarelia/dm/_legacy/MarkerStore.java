package com.quarelia.dm._legacy;

import com.quarelia.bean.BeanMarker;

/**
 * Holds the bean markers that the metadata columns of a file scan share.
 */
final class MarkerStore {

	private static BeanMarker[] markers;

	private MarkerStore() {
	}

	static BeanMarker[] getMarkers() {
		return markers;
	}

	static void setMarkers(BeanMarker[] newMarkers) {
		markers = newMarkers;
	}
}
