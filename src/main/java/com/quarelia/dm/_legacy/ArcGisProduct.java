package com.quarelia.dm._legacy;

/**
 * The kind of GIS server that a {@link ServerConnection} talks to: the hosted online service (at
 * its fixed address), or a server of the user's own (at the address given in the connection),
 * for maps and features or for imagery.
 */
public enum ArcGisProduct {
	ARCGIS_ONLINE("ArcGIS Online"),
	ARCGIS_FOR_SERVER("ArcGIS for Server"),
	ARCGIS_FOR_IMAGERY("ArcGIS for Imagery");

	private final String displayName;

	ArcGisProduct(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}

	/** The products that a connection dialog offers where none are named: the online service and an own server. */
	public static ArcGisProduct[] defaultProducts() {
		return new ArcGisProduct[] { ARCGIS_ONLINE, ARCGIS_FOR_SERVER };
	}

	@Override
	public String toString() {
		return displayName;
	}
}
