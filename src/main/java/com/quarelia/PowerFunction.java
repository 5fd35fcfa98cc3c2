package com.quarelia;

/**
 * The formula function power: a number raised to the power of another.
 */
public class PowerFunction extends StringTable4 {

	public PowerFunction() {
		super("power", 2, null, "power(x, y)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.pow(args[0], args[1]);
	}
}
