package com.quarelia.dm._legacy;

/**
 * The kind of an analytics report item ({@link ReportItem}) that
 * {@link ItemRegistry} holds: a dimension the rows are grouped by, or a
 * metric measured for them.
 */
public enum ItemType {
	DIMENSION,
	METRIC;

	/** Marker that the request panels read (PortalSearchPanel): null unless set. */
	private static String typeName;

	public static String getTypeName() {
		return typeName;
	}

	public static void setTypeName(final String value) {
		typeName = value;
	}
}
