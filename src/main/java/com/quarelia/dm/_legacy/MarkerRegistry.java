package com.quarelia.dm._legacy;

import com.quarelia.bean.Marker;

/**
 * The guard markers that {@link HttpApiClient} reads before its loops (a loop stops after its first entry where they
 * are null); they are set from the start, so every loop runs over all its entries.
 */
final class MarkerRegistry {

	private static final Marker[] MARKERS = new Marker[0];

	private MarkerRegistry() {
	}

	static Marker[] getMarkers() {
		return MARKERS;
	}
}
