package com.quarelia;

/**
 * The formula function round: a number rounded to the nearest whole number.
 */
public class RoundFunction extends StringTable4 {

	public RoundFunction() {
		super("round", 1, null, "round(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.round(args[0]);
	}
}
