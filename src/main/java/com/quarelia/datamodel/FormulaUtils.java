package com.quarelia.datamodel;

import com.quarelia.FormulaFormatter;
import com.quarelia.Token2;

/** Helpers that read the text of a formula. */
final class FormulaUtils {

	private FormulaUtils() {
	}

	/** Whether the formula refers to a field: it holds a bracketed field reference token of the formula syntax. */
	static boolean containsReference(final String formula) {
		if (formula == null)
			return false;
		for (final Token2 token : new FormulaFormatter().tokenize(formula)) {
			if (token.type == FormulaFormatter.FIELD_REFERENCE)
				return true;
		}
		return false;
	}
}
