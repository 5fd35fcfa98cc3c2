package com.quarelia.datamodel;

/**
 * A curve node's function as a function of doubles ({@link CurveNode#evaluate(double)}), which CurveNode.applyTo
 * applies to the values of its field's column.
 */
class NodeEvaluator implements DoubleFunction2 {

	private final CurveNode node;

	NodeEvaluator(final CurveNode node) {
		this.node = node;
	}

	@Override
	public double apply(final double x) {
		return node.evaluate(x);
	}
}
