package com.quarelia.datamodel;

/**
 * The output connector of the classification block that holds the ROC curve table ({@link RocCurveBuilder}), which
 * {@link ValueOptionsProvider} charts; a chart builder is titled by the output it charts.
 */
public final class ChartDescriptor {

	/** Name, label and description of the output: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final ConnectorParameter VALUE_OPTIONS = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	private ChartDescriptor() {
	}
}
