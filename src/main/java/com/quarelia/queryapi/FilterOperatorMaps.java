/*
 * Holds two lookup arrays, filled once when the class loads, that turn enum ordinals into small
 * case numbers. The first covers the ten comparison operators of FilterOperator (EQUALS 1 through
 * CONTAINS_IGNORE_CASE 10). The second covers the five node kinds of FilterType (AND 1, OR 2, NOT
 * 3, FIELD_VALUE 4, GEO_DISTANCE 5). An ordinal with no entry stays 0.
 */
package com.quarelia.queryapi;

class FilterOperatorMaps {

	/**
	 * Indexed by FilterOperator ordinal; for example IN gives 8, and a constant not listed gives
	 * 0.
	 */
	static final int[] comparisonOperatorIndex;

	static {
		comparisonOperatorIndex = new int[FilterOperator.values().length];
		// Each assignment sits in its own try, so a constant missing from FilterOperator is
		// skipped through NoSuchFieldError without stopping the remaining entries.
		try {
			comparisonOperatorIndex[FilterOperator.EQUALS.ordinal()] = 1;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.EQUALS_IGNORE_CASE.ordinal()] = 2;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.NOT_EQUALS.ordinal()] = 3;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.LESS_THAN.ordinal()] = 4;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 5;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.GREATER_THAN.ordinal()] = 6;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 7;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.IN.ordinal()] = 8;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.CONTAINS.ordinal()] = 9;
		} catch (final NoSuchFieldError t) {
		}
		try {
			comparisonOperatorIndex[FilterOperator.CONTAINS_IGNORE_CASE.ordinal()] = 10;
		} catch (final NoSuchFieldError t) {
		}
	}
	/**
	 * Indexed by FilterType ordinal, so a case number can separate the boolean combinators AND, OR
	 * and NOT (1 to 3) from the leaf kinds (4 and 5).
	 */
	static final int[] filterTypeIndex;

	static {
		filterTypeIndex = new int[FilterType.values().length];
		try {
			filterTypeIndex[FilterType.AND.ordinal()] = 1;
		} catch (final NoSuchFieldError t) {
		}
		try {
			filterTypeIndex[FilterType.OR.ordinal()] = 2;
		} catch (final NoSuchFieldError t) {
		}
		try {
			filterTypeIndex[FilterType.NOT.ordinal()] = 3;
		} catch (final NoSuchFieldError t) {
		}
		try {
			filterTypeIndex[FilterType.FIELD_VALUE.ordinal()] = 4;
		} catch (final NoSuchFieldError t) {
		}
		try {
			filterTypeIndex[FilterType.GEO_DISTANCE.ordinal()] = 5;
		} catch (final NoSuchFieldError t) {
		}
	}
}
