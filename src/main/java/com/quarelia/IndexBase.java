package com.quarelia;

/**
 * The data model of an index over a row's values and of the views of some of its rows ({@link SubsetView}): an
 * {@link AbstractDataModel} whose view of the rows that a node keeps is made by {@link #newChild}.
 */
public abstract class IndexBase extends AbstractDataModel {

	/** The node whose values this index keeps (the typed indexes and their views read it under this name). */
	protected final AbstractNode source;

	protected IndexBase(final AbstractNode node) {
		super(node);
		this.source = node;
	}

	/** The view of the given rows of this index for the node, in descending order or not. */
	public abstract IndexBase newChild(AbstractNode source, int[] indices, boolean descending);

	@Override
	public AbstractDataModel derive(final AbstractNode newNode, final int[] indexes, final boolean descending) {
		return newChild(newNode, indexes, descending);
	}
}
