package com.quarelia.dm._legacy;

import com.quarelia.ActionContext2;

/**
 * The kind of the Bloomberg formula step: the formula that {@link FormulaEditor} edits into a
 * {@link BloombergFormulaAction}.
 */
public class BloombergFormulaType extends ActionContext2<BloombergFormulaType, BloombergFormulaAction, FormulaEditor, BloombergFormulaSource> {

	public static final BloombergFormulaType BLOOMBERG_FORMULA = new BloombergFormulaType();

	private BloombergFormulaType() {
	}
}
