package com.quarelia;

/**
 * The formula function ceil: the smallest whole number not below a number.
 */
public class CeilFunction extends StringTable4 {

	public CeilFunction() {
		super("ceil", 1, null, "ceil(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.ceil(args[0]);
	}
}
