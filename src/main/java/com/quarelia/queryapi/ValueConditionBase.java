package com.quarelia.queryapi;

import java.util.TimeZone;

import org.jooq.Condition;

/**
 * A condition of a filter leaf on one input field: the field, the alias of the table that holds it, the columns of
 * the query's tables, the SQL dialect, the time zone of its values, the table expression that it is compared with,
 * and the operator. Subclasses build the SQL condition.
 */
abstract class ValueConditionBase {

	final String inputField;
	final String alias;
	final ColumnMeta meta;
	final AbstractDialect dialect;
	final TimeZone zone;
	final String tableExpression;
	final FilterOperator operator;

	ValueConditionBase(final String inputField, final String alias, final ColumnMeta meta, final AbstractDialect dialect,
			final TimeZone zone, final String tableExpression, final FilterOperator operator) {
		this.inputField = inputField;
		this.alias = alias;
		this.meta = meta;
		this.dialect = dialect;
		this.zone = zone;
		this.tableExpression = tableExpression;
		this.operator = operator;
	}

	/**
	 * Returns the SQL condition.
	 */
	abstract Condition toCondition();
}
