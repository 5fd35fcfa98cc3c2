package com.quarelia;

/**
 * The operator or function of a {@link FunctionCall3} of a query step: the ones that the query steps name
 * (DashboardBuilder's derived fields: a difference, a date truncated to a part).
 */
public enum FunctionOperator {
	MINUS,
	DATE_TRUNC
}
