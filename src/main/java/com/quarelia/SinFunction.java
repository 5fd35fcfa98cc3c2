package com.quarelia;

/**
 * The formula function sin(x): the sine of a number.
 */
public class SinFunction extends StringTable4 {

	public SinFunction() {
		super("sin", 1, null, "sin(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.sin(args[0]);
	}
}
