package com.quarelia.datamodel;

/**
 * The output connectors of the validate-data block ({@link StreamBehaviourReader}): RESULTS serves the rows of the
 * validation run's writer (the issues found) instead of the input's rows.
 */
public final class ValidationOutputs {

	/** Name, label and description of the output: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final ConnectorParameter RESULTS = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	private ValidationOutputs() {
	}
}
