package com.quarelia;

/**
 * One entry of a list of formulas: the formula and the field it fills.
 */
public class FormulaEntry {

	public final FormulaSpec spec;

	public FormulaEntry(FormulaSpec spec) {
		this.spec = spec;
	}

	@Override
	public String toString() {
		return spec == null ? "" : spec.targetName + " = " + spec.formula;
	}
}
