package com.quarelia.datamodel;

/**
 * What a block tells the walk upstream of a block ({@link FlowGraphUtils#findFlowControlBlocks}) about
 * the output that the walk reached it through ({@link BlockDefinition#resolve}).
 */
public enum FlowControlResult {
	/** The output is no flow control; the walk goes on upstream of the block. */
	NO_FLOW_CONTROL,
	/** The output controls the flow: it is collected, and the walk goes on upstream of the block. */
	FLOW_CONTROL,
	/** Nothing upstream of the block controls the flow of this output; the walk stops there. */
	STOP_FLOW_CONTROL_UPSTREAM;

	private static String marker;

	static {
		if (currentMarker() == null) {
			setMarker("");
		}
	}

	public static String currentMarker() {
		return marker;
	}

	public static void setMarker(String marker) {
		FlowControlResult.marker = marker;
	}
}
