package com.quarelia.datamodel;

/**
 * The results of a block that its handler made ({@link NodeHandler#createResults}), for the block of the context.
 */
public class NodeResults<OPTIONS extends BlockOptions> {

	protected final NodeContext<OPTIONS> context;

	public NodeResults(NodeContext<OPTIONS> context) {
		this.context = context;
	}

	public NodeContext<OPTIONS> getContext() {
		return context;
	}
}
