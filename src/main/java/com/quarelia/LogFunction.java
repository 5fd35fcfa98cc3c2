package com.quarelia;

/**
 * The formula function log: the natural logarithm of a number.
 */
public class LogFunction extends StringTable4 {

	public LogFunction() {
		super("log", 1, null, "log(x)");
	}

	@Override
	public double evaluate(double... args) {
		return Math.log(args[0]);
	}
}
