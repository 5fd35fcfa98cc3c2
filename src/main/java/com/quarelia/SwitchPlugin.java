package com.quarelia;

import java.util.List;

/**
 * The switch functions of the formula pipeline: true() and false(), the two positions of a switch, beside the
 * pipeline's and/or (GroupSelector) and not (NegatingInvoker).
 */
public class SwitchPlugin implements Function2<Boolean>, RenderableFunction {

	/** The position of the switch: the value that the function gives. */
	private final boolean on;

	public SwitchPlugin(final boolean on) {
		this.on = on;
	}

	/** The position of the switch (the query API renders the call by it). */
	public boolean isOn() {
		return on;
	}

	@Override
	public String getName() {
		return on ? "true" : "false";
	}

	@Override
	public boolean acceptsArgCount(final int count) {
		return count == 0;
	}

	@Override
	public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException {
		return Boolean.class;
	}

	@Override
	public Boolean evaluate(final Object[] arguments, final ExpressionNode node) {
		return on;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}
}
