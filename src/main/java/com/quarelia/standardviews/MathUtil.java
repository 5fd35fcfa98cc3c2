package com.quarelia.standardviews;

import java.util.List;

import com.quarelia.ExpressionNode;
import com.quarelia.Function2;
import com.quarelia.TreeNode2;

/**
 * The map plug-in's formula functions (MapViewPlugin.registerBeans): the Mercator projection of a latitude in degrees
 * (mercator(lat), the flag set) and its inverse (unmercator(y), the flag not set), both in degrees.
 */
class MathUtil implements Function2<Double> {

	private final boolean forward;

	MathUtil(final boolean forward) {
		this.forward = forward;
	}

	@Override
	public String getName() {
		return forward ? "mercator" : "unmercator";
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) {
		return Double.class;
	}

	@Override
	public Double evaluate(final Object[] arguments, final ExpressionNode node) {
		if (arguments[0] == null)
			return null;
		final double value = ((Number) arguments[0]).doubleValue();
		if (forward)
			return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(value) / 2)));
		return Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(value))) - Math.PI / 2);
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 1;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
