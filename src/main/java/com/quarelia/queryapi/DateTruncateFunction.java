/*
 * Builds a jOOQ truncation of a date field: the first child is the field, and the second
 * argument's constant picks, through a fixed table, the jOOQ date part handed to DSL.trunc.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.BaseFunction;
import com.quarelia.ExpressionNode;
import java.util.List;
import java.util.TimeZone;

import org.jooq.DatePart;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class DateTruncateFunction extends BaseFunction implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode expressionNode, List<Expression> children, DataType resultType, Table cubeTable, ColumnMeta columnMeta, AbstractDialect dialect, TimeZone featuredTimeZone) {
		Field field = children.get(0).asFieldExpression().getField();
		DatePart datePart;
		// SECOND returns the field untruncated, and any DatePart2 value not listed here reaches
		// default and throws.
		switch (datePart(expressionNode)) {
		case YEAR: datePart = DatePart.YEAR; break;
		case QUARTER: datePart = DatePart.MONTH; break;
		case WEEK: datePart = DatePart.DAY; break;
		case DAY: datePart = DatePart.HOUR; break;
		case HOUR: datePart = DatePart.MINUTE; break;
		case MINUTE: datePart = DatePart.SECOND; break;
		case SECOND: return Expression.of(expressionNode, field, resultType);
		default: throw new IllegalStateException();
		}
		return Expression.of(expressionNode, DSL.trunc(field, datePart), resultType);
	}

	/** The date part that the function's second argument names (a constant, such as "month"). */
	private static DatePart2 datePart(ExpressionNode expressionNode) {
		// The constant is upper-cased with the root locale, so "month" becomes MONTH under any
		// default locale; a name that matches no DatePart2 constant makes valueOf throw
		// IllegalArgumentException.
		Object name = expressionNode.getChild(1).getConstraints().getConstantValue();
		return DatePart2.valueOf(String.valueOf(name).toUpperCase(java.util.Locale.ROOT));
	}

}
