package com.quarelia;

/**
 * The formula function cos: the cosine of a number.
 */
public class CosFunction extends StringTable4 {

	public CosFunction() {
		super("cos", 1, null, "cos(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.cos(args[0]);
	}
}
