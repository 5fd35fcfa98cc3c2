/*
 * Translates a relational comparison node into a jOOQ Condition with explicit null handling.
 * combine() reads the operator from owner.getOperatorInfo() and builds the plain jOOQ comparison.
 * It then passes that comparison to one of three helpers. Each helper uses the operand types (top,
 * non-null constant, nullable) and whether the dialect uses strict typing to decide whether to
 * keep the comparison, replace it with a constant, or add null guards to it.
 */
package com.quarelia.queryapi;

import com.quarelia.FormulaFormatter;
import com.quarelia.Option;
import com.quarelia.RelationalComparator;
import com.quarelia.TypeFactory;
import com.quarelia.DataType;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.impl.DSL;

public class ComparisonOperator extends RelationalComparator implements Combiner {

	public ComparisonOperator(com.quarelia.TypeSignatureWriter w) {
		super(w);
	}

	@Override
	public Expression combine(Expression op1, Expression op2, DataType resultVars, ColumnMeta columns, AbstractDialect dialect) {
		Field f1 = op1.asFieldExpression().getField();
		Field f2 = op2.asFieldExpression().getField();
		
		DataType v1 = op1.getVariables();
		DataType v2 = op2.getVariables();
		DataType all = TypeFactory.unionOf(v1, v2);
		
		// When the combined type is strict and kindless, each long side is cast to double. Its
		// type becomes a double that stays nullable if the original was nullable, so the helpers
		// below see the cast types.
		if (all.isStrict() && all.isKindless()) {
			// Cast integer operands to double so that both sides share one type.
			if (v1.isLong()) {
				f1 = dialect.castTo(f1, Double.class);
				v1 = TypeFactory.doubleValue2().nullableIfAny(new DataType[]{v1});
			}
			if (v2.isLong()) {
				f2 = dialect.castTo(f2, Double.class);
				v2 = TypeFactory.doubleValue2().nullableIfAny(new DataType[]{v2});
			}
		}
		
		Condition result;
		Option cmp = owner.getOperatorInfo();
		
		if (cmp == FormulaFormatter.EQUAL) {
			result = f1.eq(f2);
			result = equalityCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		if (cmp == FormulaFormatter.NOT_EQUAL) {
			result = f1.ne(f2);
			result = inequalityCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		if (cmp == FormulaFormatter.LESS) {
			result = f1.lt(f2);
			result = orderedCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		if (cmp == FormulaFormatter.GREATER) {
			result = f1.gt(f2);
			result = orderedCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		// LESS_EQUAL and GREATER_EQUAL share the equality helper, so two nullable operands that
		// are both NULL satisfy <= and >= just as they satisfy =.
		if (cmp == FormulaFormatter.LESS_EQUAL) {
			result = f1.le(f2);
			result = equalityCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		if (cmp == FormulaFormatter.GREATER_EQUAL) {
			result = f1.ge(f2);
			result = equalityCondition(result, dialect, v1, v2, f1, f2);
			return Expression.of(owner, result, resultVars);
		}
		
		throw new AssertionError();
	}

	/**
	 * When both sides are top the result is constant true, and when one side is top the result
	 * depends only on the other side. Otherwise two nullable sides match when both are non-null
	 * and equal, or when both are NULL. For example, f1=NULL and f2=NULL takes the second branch
	 * of the OR and yields true.
	 */
	private Condition equalityCondition(Condition base, AbstractDialect dialect, DataType v1, DataType v2, Field f1, Field f2) {
		if (v1.isTop()) {
			if (v2.isTop()) {
				return dialect.trueCondition();
			}
			if (v2.isNonNullConstant()) {
				return dialect.falseCondition();
			}
			return f2.isNull();
		}
		if (v2.isTop()) {
			assert !v1.isTop();
			if (v1.isNonNullConstant()) {
				return dialect.falseCondition();
			}
			return f1.isNull();
		}
		if (v1.isNullable() && v2.isNullable()) {
			return f1.isNotNull().and(f2.isNotNull().and(base)).or(f1.isNull().and(f2.isNull()));
		}
		if (v1.isNullable() || v2.isNullable()) {
			if (dialect.isStrictTyping()) {
				// Coalesce a null comparison result to false.
				return coalesceToBoolean(base);
			}
			Field nullFld = v1.isNullable() ? f1 : f2;
			return nullFld.isNotNull().and(base);
		}
		return base;
	}

	/**
	 * Turns a condition that evaluates to SQL NULL into false, because the condition is read as a
	 * boolean field and coalesced with an inline false.
	 */
	private static Condition coalesceToBoolean(Condition cnd) {
		return DSL.condition(DSL.coalesce(DSL.field(cnd), DSL.inline(false)));
	}

	/**
	 * Falls back to cnd2 only where cnd1 evaluates to SQL NULL.
	 */
	private static Condition coalesceWith(Condition cnd1, Condition cnd2) {
		return DSL.condition(DSL.coalesce(DSL.field(cnd1), DSL.field(cnd2)));
	}

	/**
	 * Mirrors equalityCondition. Under strict typing, a NULL comparison becomes "either side is
	 * non-null", so NULL versus 5 gives true and NULL versus NULL gives false. The non-strict
	 * both-nullable form reaches the same outcome: with both sides NULL, the first clause is true
	 * and the second is false.
	 */
	private Condition inequalityCondition(Condition base, AbstractDialect dialect, DataType v1, DataType v2, Field f1, Field f2) {
		if (v1.isTop()) {
			if (v2.isTop()) {
				return dialect.falseCondition();
			}
			if (v2.isNonNullConstant()) {
				return dialect.trueCondition();
			}
			return f2.isNotNull();
		}
		if (v2.isTop()) {
			assert !v1.isTop();
			if (v1.isNonNullConstant()) {
				return dialect.trueCondition();
			}
			return f1.isNotNull();
		}
		if (!(v1.isNullable() || v2.isNullable())) {
			return base;
		}
		if (dialect.isStrictTyping()) {
			// A null comparison result falls back to whether either side is non-null.
			Condition nullcheck = f1.isNotNull().or(f2.isNotNull());
			base = coalesceWith(base, nullcheck);
			return base;
		}
		if (v1.isNullable() && v2.isNullable()) {
			return f1.isNull().or(f2.isNull()).or(base).and(f1.isNotNull().or(f2.isNotNull()));
		}
		if (v1.isNullable()) {
			return f1.isNull().or(base);
		}
		return f2.isNull().or(base);
	}

	/**
	 * Any top side makes an ordering comparison constant false. Otherwise a NULL on a nullable
	 * side yields false, either through coalescing under strict typing or through an explicit
	 * non-null guard.
	 */
	private Condition orderedCondition(Condition base, AbstractDialect dialect, DataType v1, DataType v2, Field f1, Field f2) {
		if (v1.isTop() || v2.isTop()) {
			return dialect.falseCondition();
		}
		if (!(v1.isNullable() || v2.isNullable())) {
			return base;
		}
		if (dialect.isStrictTyping()) {
			// Coalesce a null comparison result to false.
			return coalesceToBoolean(base);
		}
		if (v1.isNullable() && v2.isNullable()) {
			return f1.isNotNull().and(f2.isNotNull().and(base));
		}
		if (v1.isNullable()) {
			return f1.isNotNull().and(base);
		}
		return f2.isNotNull().and(base);
	}

}
