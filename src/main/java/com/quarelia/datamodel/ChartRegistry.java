package com.quarelia.datamodel;

/**
 * The output connector whose rows {@link ChartSplitProvider} charts as a pie; a chart builder is titled by the
 * output it charts (as {@link ChartTitles} holds the scatter chart's).
 */
public final class ChartRegistry {

	/** Name, label and description of the output: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final ConnectorParameter pie = new ConnectorParameter(STRINGS[0], "", STRINGS[1], STRINGS[2]);

	private ChartRegistry() {
	}
}
