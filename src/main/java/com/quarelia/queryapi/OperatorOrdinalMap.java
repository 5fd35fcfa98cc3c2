/*
 * Gives each FilterOperator constant, found by its ordinal, a number from 1 to 10. The array is
 * sized to the enum, so any constant not listed keeps 0.
 */
package com.quarelia.queryapi;

class OperatorOrdinalMap {
	/**
	 * Indexed by FilterOperator.ordinal() and filled once, when the class loads.
	 */
	static final int[] ordinalMap = new int[FilterOperator.values().length];
	static {
		// Each assignment has its own try. If a constant named here is absent from the
		// FilterOperator loaded at run time, the NoSuchFieldError skips only that entry and the
		// others still load; for example, IN still gets 9.
		try {
			ordinalMap[FilterOperator.EQUALS.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.EQUALS_IGNORE_CASE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.GREATER_THAN.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.LESS_THAN.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.NOT_EQUALS.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.CONTAINS.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.IN.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
		}

		try {
			ordinalMap[FilterOperator.CONTAINS_IGNORE_CASE.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
		}
	}
}
