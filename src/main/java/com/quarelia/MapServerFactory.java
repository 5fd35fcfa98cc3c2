package com.quarelia;

/** Makes the map server client that a tile source editor (ArcGisTileEditor) loads its layers through. */
public enum MapServerFactory {
	DEFAULT;

	/** The client of an ArcGIS server; the server's answers go to the handler. */
	public MapServer create(ResponseHandler handler) {
		return new com.quarelia.dm._legacy.ArcGisServerSource(handler);
	}
}
