/*
 * Cached bit-set node whose selection model is a NotFilter around its source FilterSelection's
 * model, built anew on each call.
 */
package com.quarelia;

class DerivedSelection extends CachedBitSetNode {
	
	final FilterSelection source;

	DerivedSelection(	final FilterSelection source,
										final WorkspaceManager canonicalizer,
										final AbstractBitSetNode sinkColumn,
										final int refPath) {
		super(canonicalizer, sinkColumn, refPath);
		this.source = source;
	}

	@Override
	public SelectionTreeNode getSelectionModel() {
		final SelectionTreeNode sourceRef = source.getSelectionModel();
		return new NotFilter(sourceRef);
	}

}
