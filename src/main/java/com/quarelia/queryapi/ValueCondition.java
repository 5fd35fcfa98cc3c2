/*
 * Filter condition that compares an input field with one fixed value and turns the comparison into
 * a jOOQ Condition through ExpressionBuilder.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.util.TextUtil;

import java.util.TimeZone;

import org.jooq.Condition;

class ValueCondition extends ValueConditionBase {

	private final Object value;

	public ValueCondition(String inputFieldName, String genericType, ColumnMeta inputFieldMetaData,
			AbstractDialect dialect, TimeZone zoneId, 
			String name, FilterOperator operator, Object value) {

		super(inputFieldName, genericType, inputFieldMetaData, dialect, zoneId, name, operator);
		this.value = value;
	}

	@Override
	public Condition toCondition() {
		Filter2 filter = new Filter2();
		boolean enforcing = Expression.needsInit();

		filter.inputField = this.inputField;
		filter.operator = this.operator;

		// A blank string with EQUALS, NOT_EQUALS or EQUALS_IGNORE_CASE is sent as a null value,
		// unless Expression.needsInit() is true, in which case the call is recorded and the blank
		// is kept. Any other operator gets the blank string as it is.
		if (value instanceof String && TextUtil.isBlank((String) value)) {
			if (operator != FilterOperator.EQUALS && operator != FilterOperator.NOT_EQUALS && operator != FilterOperator.EQUALS_IGNORE_CASE) {
				filter.value = value;
				return ExpressionBuilder.filterCondition(filter, meta, alias, dialect, zone).orElse(dialect.trueCondition());
			}
			filter.value = null;
			if (enforcing) {
				Bean.record(new String[2]);
				filter.value = value;
			}
		} else {
			filter.value = value;
		}
		// When ExpressionBuilder yields no condition, the dialect's trueCondition() is used
		// instead.
		return ExpressionBuilder.filterCondition(filter, meta, alias, dialect, zone).orElse(dialect.trueCondition());
	}
}
