package com.quarelia.dm._legacy;

/**
 * The kind of an analytics report item ({@link ReportItem}) that
 * {@link ItemRegistry} holds: a dimension the rows are grouped by, or a
 * metric measured for them.
 */
public enum ItemType {
	DIMENSION(null),
	METRIC(null),
	/** A feature service item of a map portal (ServiceFetcher reads its layers), under the portal's type name. */
	FEATURE_SERVICE("Feature Service");

	private final String value;

	ItemType(final String value) {
		this.value = value;
	}

	/** The portal's name of the item type (ServiceFetcher compares a portal item's type with it); null for a report item kind. */
	public String getValue() {
		return value;
	}

	/** Marker that the request panels read (PortalSearchPanel): null unless set. */
	private static String typeName;

	public static String getTypeName() {
		return typeName;
	}

	public static void setTypeName(final String value) {
		typeName = value;
	}
}
