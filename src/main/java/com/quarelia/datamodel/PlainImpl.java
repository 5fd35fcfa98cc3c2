package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;

import java.util.Collections;
import java.util.List;

/**
 * A curve node of the constant kind: the model's constant term, whose value is 1 everywhere (its weight scales it).
 * It stands on no field and is the root of the nodes built on it.
 * @see com.quarelia.datamodel.VariantKind#CONSTANT
 */
public final class PlainImpl extends CurveNode
{
	/** The order of this node kind: 1. */
	public static int dimensionCount()
	{
		return 1;
	}

	public PlainImpl(final PageList pageList)
	{
		super(pageList.getSupport());
	}

	private PlainImpl(final FuzzyRuleSet accumulators, final double weight, final long id)
	{
		super(accumulators, weight, id);
	}

	@Override
	public int order()
	{
		return dimensionCount();
	}

	@Override
	public double evaluate(final double x)
	{
		return 1;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public PlainImpl copy()
	{
		return new PlainImpl(this.accumulators, this.weight, this.serialId);
	}

	@Override
	public VariantKind getType()
	{
		return VariantKind.CONSTANT;
	}

	@Override
	public String getName()
	{
		return getType().name();
	}

	@Override
	public List<String> formatValues(final FormatSettings locale)
	{
		return Collections.emptyList();
	}
}
