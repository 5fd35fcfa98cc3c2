package com.quarelia.datamodel;

/**
 * The output connectors whose rows a result view configurer charts, by its operation: PREDICTION, the rows of the
 * predicted likelihoods that {@link VisualOptionsConfigurer} charts (as {@link ChartRegistry} holds the pie's).
 */
public final class OperationType {

	/** Name, label and description of the output: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final ConnectorParameter PREDICTION = new ConnectorParameter(STRINGS[0], "", STRINGS[1], STRINGS[2]);

	private OperationType() {
	}
}
