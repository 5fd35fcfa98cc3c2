package com.quarelia.datamodel;

/**
 * The orientation of a published PDF page.
 */
public enum PageOrientation {
	PORTRAIT,
	LANDSCAPE;

	private static int[] markers;

	/** The markers that {@link PdfPublishMapper} reads and sets. */
	public static int[] getMarkers() {
		return markers;
	}

	public static void setMarkers(int[] value) {
		markers = value;
	}
}
