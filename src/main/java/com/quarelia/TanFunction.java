package com.quarelia;

/**
 * The formula function tan(x): the tangent of a number.
 */
public class TanFunction extends StringTable4 {

	public TanFunction() {
		super("tan", 1, null, "tan(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.tan(args[0]);
	}
}
