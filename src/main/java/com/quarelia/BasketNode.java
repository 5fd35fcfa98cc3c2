package com.quarelia;

/**
 * The selection of the rows of a child node that a basket filter keeps: the {@link BasketAnalysisSelection} that
 * {@link SourceUtil#wrapSource} wraps a source in.
 */
public class BasketNode extends BasketAnalysisSelection {

	public BasketNode(SelectionTreeNode child, BasketFilter basket) {
		super(child, basket);
	}
}
