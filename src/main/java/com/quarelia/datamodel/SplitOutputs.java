package com.quarelia.datamodel;

/**
 * The two output connectors of the split-data block ({@link SplitDataType}): the first output takes the rows that the
 * split routine picks (the sample of {@link SamplingRoutine}, the rows left of {@link ThresholdRoutine}'s threshold),
 * the second the rest.
 */
public final class SplitOutputs {

	/** Names, labels and descriptions of the two outputs: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[6];

	public static final ConnectorParameter LEFT_NAME = new ConnectorParameter(STRINGS[0], null, STRINGS[1], STRINGS[2]);

	public static final ConnectorParameter RIGHT_NAME = new ConnectorParameter(STRINGS[3], null, STRINGS[4], STRINGS[5]);

	private SplitOutputs() {
	}
}
