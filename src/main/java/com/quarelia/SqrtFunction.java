package com.quarelia;

/**
 * The formula function sqrt(x): the square root of a number.
 */
public class SqrtFunction extends StringTable4 {

	public SqrtFunction() {
		super("sqrt", 1, null, "sqrt(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.sqrt(args[0]);
	}
}
