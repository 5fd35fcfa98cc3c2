package com.quarelia;

/**
 * Names a node of the project model by its id.
 */
public class NodeHandle {

	private final int nodeId;

	public NodeHandle(int nodeId) {
		this.nodeId = nodeId;
	}

	public int getNodeId() {
		return nodeId;
	}
}
