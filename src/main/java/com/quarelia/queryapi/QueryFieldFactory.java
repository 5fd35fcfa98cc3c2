package com.quarelia.queryapi;

import com.quarelia.ReportNode;
import com.quarelia.TypeSignatureWriter;
import com.quarelia.DataType;
import com.quarelia.DashedSegment;
import com.quarelia.DivisionNode;
import com.quarelia.MultiplicationNode;
import com.quarelia.AbstractBinaryExpression;
import com.quarelia.ValueInfo;

import org.jooq.Field;
import org.jooq.impl.DSL;

public class QueryFieldFactory {
	
	private static String[] stringTable;
	static {
		if(getStringTable() != null) {
			setStringTable(new String[4]);
		}
	}
		
	
	/** Combine two Expressions using the combiner matching the given operation */
	public static Expression translate(AbstractBinaryExpression leftRightOperator, Expression left, Expression right, ColumnMeta info, AbstractDialect dialect) {
		
		Combiner combiner;
		
		String[] st = getStringTable();
		if (leftRightOperator instanceof ReportNode) {
			combiner = new AddOperator((ReportNode)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		if (leftRightOperator instanceof TypeSignatureWriter) {
			combiner = new ComparisonOperator((TypeSignatureWriter)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		if (leftRightOperator instanceof DivisionNode) {
			combiner = new DivideOperator((DivisionNode)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		if (leftRightOperator instanceof MultiplicationNode) {
			combiner = new MultiplyOperator((MultiplicationNode)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		if (leftRightOperator instanceof com.quarelia.PowerOperator) {
			combiner = new PowerOperator((com.quarelia.PowerOperator)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		if (leftRightOperator instanceof DashedSegment) {
			combiner = new DifferenceExpression((DashedSegment)leftRightOperator);
			if (st == null) {
				return combiner.combine(left, right, leftRightOperator.getConstraints(), info, dialect);
			}
		}
		
		// unsupported operation type
		throw new AssertionError();
	}

	/**
	 * Replace the field with the given value as a constant, or fill in nulls with that value.
	 * @param field the field to wrap
	 * @param info describes whether the field may be null
	 * @param java the replacement value
	 * @param dialect the dialect used to build the expression
	 * @return the field containing any changes
	 */
	static Field wrapValue(Field field, ValueInfo info, Object java, AbstractDialect dialect) {
		final String[] st = getStringTable();
		// use the value itself as a constant
		if (info.isTop()) {
			field = DSL.value(java);
			if (st == null) return field;
		}
		// if null is possible, replace with fixed value
		if (info.isNullable()) {
			field = dialect.coalesceWith(field, java);
			// note we no longer allow null
			info.asNonNullable();
		}
		return field;
	}
	
	static Field toNumericField(Field field, ValueInfo info, AbstractDialect dialect) {
		assert info.isSubsetLike();	// this should only apply to numbers
		if (info.isDouble()) {
			return dialect.castTo(field, Double.class);
		} else {
			return dialect.castTo(field, Long.class);
		}
	}

	static Field wrapResult(Field field, DataType type, AbstractDialect dialect) {
		if (type.isDouble()) {
			return dialect.castTo(field, Double.class);
		} else {
			return dialect.castTo(field, Long.class);
		}
	}

	public static void setStringTable(String[] strings) {
		QueryFieldFactory.stringTable = strings;
	}
	public static String[] getStringTable() {
		return stringTable;
	}
}
