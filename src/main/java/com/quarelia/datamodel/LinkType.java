package com.quarelia.datamodel;

/**
 * The link type values that the data model tells apart (the models of a {@link ModelSet}, and what a model's
 * {@link TypedSource#getSource()} names), each with the type of model that it fits and its title.
 */
public enum LinkType {
	GAUSSIAN(ModelType.LINEAR),
	EXCEPTION(ModelType.LINEAR),
	LOGISTIC(ModelType.LOGISTIC),
	MARS(ModelType.LINEAR),
	POISSON(ModelType.LINEAR);

	public final ModelType type;

	/** The name shown for the link type, as {@link #getLabel()}. */
	public final String title;

	LinkType(ModelType type) {
		this.type = type;
		this.title = getLabel();
	}

	/** The title of the link type ({@link #title}), as a report's header shows it. */
	public String getTitle() {
		return title;
	}

	/** The name shown for the link type: its name in words, as "Gaussian". */
	public String getLabel() {
		final String words = name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}
}
