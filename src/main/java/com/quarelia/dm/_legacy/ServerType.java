package com.quarelia.dm._legacy;

/**
 * The kind of a service that a GIS server lists in its catalog, by the type name that the catalog
 * gives it; a search of the server keeps the services of the chosen kinds. CUSTOM stands for a
 * server of the user's own, that an account names by its address, and lists no such type.
 */
public enum ServerType {
	MAP_SERVER("MapServer"),
	FEATURE_SERVER("FeatureServer"),
	CUSTOM(null);

	private final String name;

	ServerType(String name) {
		this.name = name;
	}

	/** The type name of the service in the server's catalog. */
	public String getName() {
		return name;
	}
}
