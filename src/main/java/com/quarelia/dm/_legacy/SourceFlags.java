package com.quarelia.dm._legacy;

import com.quarelia.Plugin;

/**
 * The overlay plug-in of the legacy module (DfaModule): its file kinds carry {@link #TAG} (OverlayTypeFilter) and its
 * files have one of {@link #EXTENSIONS} (the overlay option panels accept such a selection; ProviderFactory loads
 * them with DataLoader).
 */
public class SourceFlags extends Plugin {

	/** The tag of the overlay file kinds. */
	public static final String TAG = "overlay";

	/** The extensions of the overlay files: the geometry XML (KML) documents that the overlay data type reads (DataLoader). */
	public static final String[] EXTENSIONS = { "kml" };
}
