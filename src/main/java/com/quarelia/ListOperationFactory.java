package com.quarelia;

/**
 * The ends-with operation as its filter handler names it: its internal name and a new condition
 * of it, both from {@link EndsWithOperator}.
 */
public enum ListOperationFactory {
	INSTANCE;

	public String getOperationName() {
		return EndsWithOperator.INSTANCE.getName();
	}

	public TextSearchFilterBase createRoutine() {
		return EndsWithOperator.INSTANCE.createHandler();
	}
}
