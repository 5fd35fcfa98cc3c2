package com.quarelia;

/**
 * The formula function mod: the remainder of a number divided by another.
 */
public class ModFunction extends StringTable4 {

	public ModFunction() {
		super("mod", 2, null, "mod(x, y)");
	}

	@Override
	public double evaluate(double... args) {
		return args[0] % args[1];
	}
}
