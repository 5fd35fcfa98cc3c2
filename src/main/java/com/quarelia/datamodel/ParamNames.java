package com.quarelia.datamodel;

/**
 * The DoubleClick dimensions that the report choice lists and filters ask for by name (the constant in lower camel
 * case, as {@link ReportDimension} names its dimensions).
 */
public enum ParamNames {
	ACTIVITY,
	ACTIVITY_GROUP,
	FLOODLIGHT_CONFIG_ID,
	RICH_MEDIA_EVENT_TYPE_ID_AND_NAME;

	/** The dimension name that a report request asks for. */
	public final String name;

	ParamNames() {
		this.name = ReportDimension.fieldName(name());
	}

	private static Object[] markers;

	/** The markers that the choice lists read; none unless set. */
	@SuppressWarnings("unchecked")
	public static <T> T[] getMarkers() {
		return (T[]) markers;
	}
}
