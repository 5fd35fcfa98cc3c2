package com.quarelia;

import java.util.List;

/**
 * The base of the formula functions that compute a number from numbers, such as the trigonometric
 * functions. A call with a missing argument gives no value.
 */
public abstract class StringTable4 implements Function2<Double> {

	private final String name;
	private final int argCount;
	private final String description;
	private final String syntax;

	protected StringTable4(String name, int argCount, String description, String syntax) {
		this.name = name;
		this.argCount = argCount;
		this.description = description;
		this.syntax = syntax;
	}

	/** Computes the function of the given arguments. */
	public abstract double evaluate(double... args);

	@Override
	public String getName() {
		return name;
	}

	public int getArgCount() {
		return argCount;
	}

	@Override
	public String getDescription(boolean shortForm) {
		return description == null ? getName() : description;
	}

	@Override
	public String getSyntax(boolean full) {
		return syntax == null ? Function2.super.getSyntax(full) : syntax;
	}

	@Override
	public boolean hasFixedType() {
		return true;
	}

	@Override
	public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) {
		return Double.class;
	}

	/**
	 * Computes the function of the given values; null where an argument is missing.
	 * Fails where an argument is not a number or the count of arguments is wrong.
	 */
	@Override
	public Double evaluate(Object[] values, ExpressionNode node) {
		if (values.length != argCount)
			throw new IllegalArgumentException(name);
		double[] args = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			if (values[i] == null)
				return null;
			if (!(values[i] instanceof Number))
				throw new IllegalArgumentException(name);
			args[i] = ((Number) values[i]).doubleValue();
		}
		return Double.valueOf(evaluate(args));
	}
}
