package com.quarelia;

/**
 * What a change event means for the values computed from formulas.
 */
public final class FormulaEvents {

	private FormulaEvents() {
	}

	/** Whether the change is a change of formulas, so that the values computed from them are to be read again. */
	public static boolean affectsValues(ChangeEvent2 event) {
		return event.concerns(null, ChangeType.FORMULA);
	}
}
