package com.quarelia.dm._legacy;

/**
 * The state of one input of a block, as the block's settings panel sees it: the input block's node, the state of
 * its data and the summary of the data it last produced.
 */
public class InputState {

	final ModelNode node;

	InputState(ModelNode node) {
		this.node = node;
	}

	/** The state of the input's data. */
	public ConnectorStatus getStatus() {
		return node.getDataStatus();
	}

	/** The summary of the data that the input block last produced, or null when it holds none. */
	public DataPreview getSummary() {
		return node.getState().getDataSummary();
	}

	/** The name of the input block. */
	public String getName() {
		return node.getState().getNameOrDefault();
	}
}
