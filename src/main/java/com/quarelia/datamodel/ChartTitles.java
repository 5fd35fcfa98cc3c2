package com.quarelia.datamodel;

/**
 * The output connector of the clustering block whose rows {@link ScatterChartType} charts (two numeric fields of the
 * clustered rows); a chart builder is titled by the output it charts.
 */
public final class ChartTitles {

	/** Name, label and description of the output: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	public static final ConnectorParameter SCATTER = new ConnectorParameter(STRINGS[0], "", STRINGS[1], STRINGS[2]);

	private ChartTitles() {
	}
}
