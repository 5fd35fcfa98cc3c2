package com.quarelia.standardviews;

/**
 * Builds the tree of a graph view from a parent field and a child field: each row links the value of its parent
 * field to the value of its child field, as {@link GraphBuilder} links a source to a target.
 */
public class TreeGraphBuilder extends GraphBuilder {

	public TreeGraphBuilder(AlertsPanelView context) {
		super(context);
	}

	@Override
	protected String getSourceField() {
		return NumberConverter.PARENT.getValue(context.getDocument(), context.getViewProperties());
	}

	@Override
	protected String getTargetField() {
		return NumberConverter.CHILD.getValue(context.getDocument(), context.getViewProperties());
	}
}
