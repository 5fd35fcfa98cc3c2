package com.quarelia.datamodel;

/**
 * The block whose results a handler makes ({@link NodeHandler#createResults}).
 */
public class NodeContext<OPTIONS extends BlockOptions> {

	private final BlockNode<OPTIONS> node;

	public NodeContext(BlockNode<OPTIONS> node) {
		this.node = node;
	}

	public BlockNode<OPTIONS> getNode() {
		return node;
	}

	public OPTIONS getOptions() {
		return node.getOptions();
	}
}
