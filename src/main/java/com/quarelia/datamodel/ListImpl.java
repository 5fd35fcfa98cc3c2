/*
 * Triangular membership curve built from a node's points: the constructor sorts them once and
 * keeps the weights of the lowest, middle and highest point as bounds, evaluate reads only those
 * bounds, and formatValues shows the same three points.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A curve node of the linear kind: a piecewise linear bump over its points, rising from the lowest to the middle one
 * and falling to the highest (the first order counterpart of {@link CubicCurveNode}).
 * @see com.quarelia.datamodel.VariantKind#LINEAR
 */
public final class ListImpl extends CurveNode
{
	/** The order of this node kind: 2. */
	public static int dimensionCount()
	{
		return 2;
	}

	private final double low;
	private final double middle;
	private final double high;

	public ListImpl(final CurveNode parent, final Limit definition, final List<WeightedLong> points, final PageList pageList)
	{
		super(parent, definition, points, pageList);
		// The points are sorted by their natural order, and their weights become the bounds; an
		// empty list fails here. With four points the middle index is 2, the upper central one.
		final List<WeightedLong> sorted = sorted(points);
		this.low = sorted.get(0).weight;
		this.middle = sorted.get(sorted.size() / 2).weight;
		this.high = sorted.get(sorted.size() - 1).weight;
	}

	private ListImpl(final ListImpl other)
	{
		// The copy takes the bounds as they are, without sorting again.
		super(other.parent, other.definition, other.ancestorIds, other.accumulators, other.points, other.weight, other.serialId);
		this.low = other.low;
		this.middle = other.middle;
		this.high = other.high;
	}

	private static List<WeightedLong> sorted(final List<WeightedLong> points)
	{
		final List<WeightedLong> sorted = new ArrayList<WeightedLong>(points);
		sorted.sort(null);
		return sorted;
	}

	@Override
	public int order()
	{
		return dimensionCount();
	}

	@Override
	public double evaluate(final double x)
	{
		// For low 0, middle 2 and high 4, x=1 gives 0.5, x=2 gives 1, x=3 gives 0.5, and x≤0 or
		// x≥4 gives 0. Equal bounds leave a branch no range, so it never divides by zero.
		if (x > low && x <= middle)
		{
			return (x - low) / (middle - low);
		}
		if (x > middle && x < high)
		{
			return (high - x) / (high - middle);
		}
		return 0;
	}

	@Override
	public ListImpl copy()
	{
		return new ListImpl(this);
	}

	@Override
	public VariantKind getType()
	{
		return VariantKind.LINEAR;
	}

	@Override
	public String getName()
	{
		return getType().name();
	}

	@Override
	public List<String> formatValues(final FormatSettings locale)
	{
		// These are the same three points, at the same indexes, as the constructor took for the
		// bounds.
		final List<WeightedLong> sorted = sorted(this.getPoints());
		final List<String> points = new ArrayList<String>();
		points.add(this.formatPoint(sorted.get(0), locale));
		points.add(this.formatPoint(sorted.get(sorted.size() / 2), locale));
		points.add(this.formatPoint(sorted.get(sorted.size() - 1), locale));
		return points;
	}
}
