/*
 * Builds the SQL expression that turns its first argument into a string of up to 255 characters,
 * choosing the steps by the argument's type constraints. Set-like input is returned unchanged.
 * Subset-like input is scaled, rounded, cast to a number and wrapped in an optional prefix and
 * suffix taken from a DecimalFormat pattern in the second argument. Input for which isDouble2
 * holds is read as a condition and becomes one of two operation names, and any other input is cast
 * to VARCHAR(255).
 */
package com.quarelia.queryapi;


import com.quarelia.BaseFunction;
import com.quarelia.ExpressionNode;
import com.quarelia.TreeNode2;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.TimeZone;

import org.jooq.DataType;
import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

public class FormattedValueFunction extends BaseFunction implements ExpressionEvaluator {

	@Override
	public Expression evaluate(ExpressionNode op, List<Expression> args, com.quarelia.DataType v, Table table, ColumnMeta column,
			AbstractDialect dialect, TimeZone tz) {
		// A non-null name prefix changes several steps below: date-like values keep 3 decimals,
		// integers are cast on to DECIMAL(18, 0), and the subset branch does not return early.
		String groupType = AggregateSqlBuilder.getNamePrefix();
		TreeNode2 argNode = op.getChild(0);
		com.quarelia.DataType varargs = argNode.getConstraints();
		if (varargs.isSetLike()) {
			return args.get(0).asFieldExpression();
		}
		Field<?> input = args.get(0).asFieldExpression().unwrapField();
		DataType<String> outputType = SQLDataType.VARCHAR.length(255);
		String format = null;
		// The pattern is read from the second child's constant only when that child exists;
		// otherwise format stays null and the defaults below apply.
		if (op.getChildCount() >= 2) {
			format = toPattern(op.getChild(1).getConstraints().getConstantValue());
		}
		if (varargs.isSubsetLike()) {
			/*
			 * Apply the given or default format.
			 */
			String prefix = null; 
			String suffix = null;
			// Defaults are 3 fraction digits and a multiplier of 1; a pattern overrides both, so
			// "#,##0.00" gives precision 2 and scale 1.
			int precision = 3;
			int scale = 1;
			if (format != null) {
				DecimalFormat parser = new DecimalFormat(format, SizeAndTimeFormatter.forLocale(Locales.DEFAULT_LOCALE).getFormatSymbols());
				prefix = parser.getPositivePrefix();
				// Empty affixes become null so that no concatenation is added for them.
				if (prefix != null && prefix.isEmpty()) {
					prefix = null;
				}
				suffix = parser.getPositiveSuffix();
				if (suffix != null && suffix.isEmpty()) {
					suffix = null;
				}
				precision = parser.getMinimumFractionDigits();
				scale = parser.getMultiplier();
			} else if (varargs.isDateLike()) {
				precision = 0;
				if (groupType != null) {
					precision = 3;
				}
			}
			// The multiplier is applied in SQL before rounding, so a pattern multiplier of 100
			// turns 0.125 into 12.5 before it is formatted.
			if (scale != 1) {
				input = input.mul(scale);
			}
			input = dialect.toNonNegativeField((Field<Number>) input, precision);
			if (precision == 0) {
				/*
				 * No fixed precision, and so we assume that the value is an integer.
				 */
				input = dialect.castToType(input, SQLDataType.BIGINT);
				if(groupType != null){
					input = dialect.castToType(input, SQLDataType.DECIMAL(18, Math.min(precision, 18)));
				}
			} 
			else {
				input = dialect.castToType(input, SQLDataType.DECIMAL(18, Math.min(precision, 18)));

			}
			// Every numeric path ends as VARCHAR(255) here, so the affixes are joined as strings.
			input = dialect.castToType(input, outputType);
			if (prefix != null) {
				input = DSL.concat(DSL.val(prefix), input);
			}
			if (suffix != null) {
				input = DSL.concat(input, DSL.val(suffix));
			}
			// Without a name prefix the formatted string is returned here; with one, control goes
			// on to the isDouble2 check and the final cast.
			if (groupType == null) {
				return Expression.of(op, input, v);
			}
		}
		if (varargs.isDouble2()) {
			// Yields getOperationName(true) when the condition holds and getOperationName(false)
			// otherwise.
			input = DSL.when(args.get(0).asConditionExpression().unwrapCondition(), getOperationName(true)).otherwise(getOperationName(false));
			if (groupType != null) {
				input = dialect.castToType(input, outputType);
			}
		} else {
			input = dialect.castToType(input, outputType);
		}
		return Expression.of(op, input, v);
	}

}
