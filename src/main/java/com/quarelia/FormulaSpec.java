package com.quarelia;

/**
 * A formula and the field that it fills: the field's name and preferred type.
 */
public class FormulaSpec {

	/** The name of the field that the formula fills. */
	public String targetName;
	/** The preferred type of that field, or null to take the formula's type. */
	public Object targetColPrefType;
	/** The text of the formula. */
	public String formula;

	public FormulaSpec() {
	}
}
