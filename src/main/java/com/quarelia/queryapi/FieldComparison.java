package com.quarelia.queryapi;

import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

/**
 * Comparison of two fields.
 */
class FieldComparison extends ValueConditionBase {

	private final FieldExpression operand;
	private final Field left;
	private final Field right;
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String block = "";
		int length = '\u000e';
		int pos = 0;
		// The block is a run of length-prefixed chunks
		if (!block.isEmpty()) while (true) {
			decoded[count++] = decode(block.substring(pos, pos + length));
			pos += length;
			if (pos >= block.length()) {
				break;
			}
			length = block.charAt(pos);
			pos++;
		}
		strings = decoded;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 80;
					break;
				case 1:
					mask = 51;
					break;
				case 2:
					mask = 120;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 117;
					break;
				default:
					mask = 31;
					break;
			}
			chars[i] = (char) (chars[i] ^ (91 ^ mask));
		}
		return new String(chars).intern();
	}

	public FieldComparison(String tableName, String fieldName, ColumnMeta cols, AbstractDialect dialect, TimeZone timeZone, String columnName, FilterOperator operator, FieldExpression operand1) {
		super(tableName, fieldName, cols, dialect, timeZone, columnName, operator);
		this.operand = operand1;
		right = operand1.getField();
		left = ExpressionBuilder.qualifiedField(cols.getColumn(columnName), tableName);
	}

	@Override
	Condition toCondition() {
		Condition result = null, nullResult = nullCondition();
		switch (this.operator) {
			case EQUALS:
				result = left.eq(right);
				if (nullResult != null)
					result = result.or(nullResult);
				break;
			case NOT_EQUALS:
				if (this.operand.variables.isTop()) {
					result = left.isNotNull();
					break;
				}
				if (this.dialect.isStrictTyping()) {
					result = DSL.condition(DSL.coalesce(DSL.field(left.notEqual(right)), DSL.field(left.isNotNull().or(right.isNotNull()))));
				} else {
					Field lf = left, rf = right;
					result = lf.notEqual(rf).or(lf.isNull().and(rf.isNotNull())).or(lf.isNotNull().and(rf.isNull()));
				}
				break;
			case GREATER_THAN_OR_EQUAL:
				result = left.greaterOrEqual(right);
				if (nullResult != null)
					result = result.or(nullResult);
				break;
			case GREATER_THAN:
				result = left.greaterThan(right);
				break;
			case LESS_THAN_OR_EQUAL:
				result = left.lessOrEqual(right);
				if (nullResult != null)
					result = result.or(nullResult);
				break;
			case LESS_THAN:
				result = left.lessThan(right);
				break;
			case CONTAINS:
				result = left.contains(right);
				break;
			case EQUALS_IGNORE_CASE:
				result = left.equalIgnoreCase(right);
				if (nullResult != null)
					result = result.or(nullResult);
				break;
			default:
				throw new IllegalStateException(strings[1] + this.operator + strings[0]);
		}
		return result;
	}

	private Condition nullCondition() {
		if (!this.operand.getVariables().isNullable())
			return null;
		if (this.operand.getVariables().isTop())
			return left.isNull();
		return left.isNull().and(right.isNull());
	}

}
