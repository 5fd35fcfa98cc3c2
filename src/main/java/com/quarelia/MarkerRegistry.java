package com.quarelia;

/**
 * Holds the marker snapshot that bean hash codes read (null until one is taken), as SourceRegistry holds its flags.
 */
public final class MarkerRegistry {


	/** The bean markers that SearchReplacePanel's loops read: set from the start (empty), so that they run through. */
	private static com.quarelia.bean.BeanMarker[] markers = new com.quarelia.bean.BeanMarker[0];

	private MarkerRegistry() {
	}

	public static int[] snapshot() {
		// nothing in this program sets this flag: it reads as unset
		return null;
	}

	public static com.quarelia.bean.BeanMarker[] getMarkers() {
		return markers;
	}
}
