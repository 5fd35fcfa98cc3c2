package com.quarelia;

/**
 * The formula function exp: e raised to a number.
 */
public class ExpFunction extends StringTable4 {

	public ExpFunction() {
		super("exp", 1, null, "exp(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.exp(args[0]);
	}
}
