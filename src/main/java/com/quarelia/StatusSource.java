package com.quarelia;

/**
 * The status that the formula registry reads while it registers its formulas (FormulaRegistry): a zero status stops
 * the per-setting registration after the first setting. It is kept as BooleanToggle keeps its mode: a static value
 * that is set, when nothing set it yet, as the class loads.
 */
public class StatusSource {

	private static int status;

	public static void setStatus(int value) {
		status = value;
	}

	public static int getStatus() {
		return status;
	}

	static {
		if (StatusSource.getStatus() == 0)
			setStatus(1);
	}
}
