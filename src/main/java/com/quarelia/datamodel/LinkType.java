package com.quarelia.datamodel;

/**
 * The link type values that the data model tells apart, each with the type
 * of model that it fits.
 */
public enum LinkType {
	BREAK_LINE(ModelType.LINEAR),
	JOIN_UP(ModelType.LINEAR),
	LOGISTIC(ModelType.LOGISTIC),
	MARS(ModelType.LINEAR),
	POISSON(ModelType.LINEAR);

	public final ModelType type;

	LinkType(ModelType type) {
		this.type = type;
	}

	/** The name shown for the link type: its name in words, as "Break line". */
	public String getLabel() {
		final String words = name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
