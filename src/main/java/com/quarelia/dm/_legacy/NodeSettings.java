package com.quarelia.dm._legacy;

import com.quarelia.BooleanParam;

/**
 * The settings that the rows of the flow view show the model's nodes by ({@link ModelNode#getSettings()}): one set,
 * shared by every node.
 */
public class NodeSettings {

	/** The one set of settings that the nodes share. */
	static final NodeSettings SHARED = new NodeSettings();

	/** Whether a node's row opens its buttons while the pointer rests on it ({@link OptionToggle}); on unless set off. */
	public final BooleanParam PROTOCOL_ZIP = new BooleanParam(Boolean.TRUE);

	/** The settings that a node follows where it has none of its own: the shared set. */
	public NodeSettings getDefault() {
		return SHARED;
	}
}
