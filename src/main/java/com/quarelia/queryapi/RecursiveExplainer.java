package com.quarelia.queryapi;

/**
 * Explains a query step and, under it, the steps that feed it, down to the sources (see {@link QueryNode#printTree()}).
 */
class RecursiveExplainer {

	private final QueryNode node;

	RecursiveExplainer(QueryNode node) {
		this.node = node;
	}

	/** Prints the step and its inputs, one a line. */
	void dump() {
		node.printTree();
	}
}
