package com.quarelia.datamodel;

import java.util.Objects;

/**
 * An output of a block that controls the flow of the blocks downstream of it, as
 * {@link FlowGraphUtils#findFlowControlBlocks} collects them.
 */
public final class FlowControlRef {

	public final String blockName;
	public final String outputName;

	public FlowControlRef(String blockName, String outputName) {
		this.blockName = blockName;
		this.outputName = outputName;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof FlowControlRef)) {
			return false;
		}
		final FlowControlRef other = (FlowControlRef) obj;
		return Objects.equals(blockName, other.blockName) && Objects.equals(outputName, other.outputName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(blockName, outputName);
	}

	@Override
	public String toString() {
		return blockName + "." + outputName;
	}
}
