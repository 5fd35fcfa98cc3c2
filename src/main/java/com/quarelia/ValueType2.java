package com.quarelia;

import java.util.Date;

/**
 * The kinds of values that the arguments and results of formula functions take,
 * each with the Java class that holds its values.
 */
public enum ValueType2 {
	BOOLEAN(Boolean.class),
	DATE(Date.class),
	DOUBLE(Double.class),
	LONG(Long.class),
	STRING(String.class),
	TEXT(String.class),
	SUBSET(AbstractHandler2.class),
	NUMBER_REQUIREMENT(Number.class),
	NULL(null),
	UNKNOWN_OR_ANY(Object.class);

	/** The class of the values of this kind; null for the null kind. */
	public final Class<?> mespType;

	/** The name under which the kind is shown. */
	public final Label displayedName;

	/** The column class that holds values of this kind in a data table. */
	public final Class<?> bestDsType;

	ValueType2(Class<?> mespType) {
		this.mespType = mespType;
		this.displayedName = new Label(this);
		this.bestDsType = columnClassOf(mespType);
	}

	private static Class<?> columnClassOf(Class<?> mespType) {
		if (mespType == Number.class)
			return Double.class;
		if (mespType == Boolean.class || mespType == Date.class || mespType == Double.class
				|| mespType == Long.class || mespType == String.class)
			return mespType;
		return Object.class;
	}

	/** Whether values of the given kind can stand where this kind is asked for. */
	public boolean accepts(ValueType2 other) {
		if (other == null || other == NULL || this == UNKNOWN_OR_ANY || other == this)
			return true;
		return accepts(other.mespType);
	}

	/** Whether values of the given class can stand where this kind is asked for. */
	public boolean accepts(Class<?> cls) {
		if (cls == null || this == UNKNOWN_OR_ANY)
			return true;
		return mespType != null && mespType.isAssignableFrom(cls);
	}

	public boolean isSatisfiedBy(Class<?> cls) {
		return accepts(cls);
	}

	public boolean matches(Class<?> cls) {
		return accepts(cls);
	}

	/** Whether the given class is exactly the class of this kind. */
	public boolean matchesClass(Class<?> cls) {
		return cls == mespType;
	}

	public boolean matchesValue(Object value) {
		if (value == null)
			return this == NULL;
		return mespType != null && mespType.isInstance(value);
	}

	/** Whether the values of this kind are numbers. */
	public boolean isNumeric() {
		return mespType != null && Number.class.isAssignableFrom(mespType);
	}

	/** The value type that holds the values of this kind, null among them. */
	public DataType getTypeSet() {
		switch (this) {
			case BOOLEAN: return TypeFactory.nullableBoolean();
			case DATE: return TypeFactory.nullableDate();
			case DOUBLE: return TypeFactory.nullableDouble();
			case LONG: return TypeFactory.nullableLong();
			case STRING: case TEXT: return TypeFactory.nullableString();
			case SUBSET: return TypeFactory.nullableSubset();
			case NUMBER_REQUIREMENT: return TypeFactory.getNullableDoubleOrLong();
			case NULL: return TypeFactory.getBaseType();
			default: return TypeFactory.getAllTypes();
		}
	}

	/** The value type of an operation's result of this kind (AbstractBinaryExpression's constraints): {@link #getTypeSet()}. */
	public DataType isTypeOfDouble() {
		return getTypeSet();
	}

	/** Fails the node when its argument at the given index is not of this kind. */
	public ValueType2 check(Function2 f, int index, ExpressionNode node) throws EvalException {
		return ScriptValueConverter.checkArg(f, index, node, false, this);
	}

	public ValueType2 checkArg(Function2 f, int index, ExpressionNode node) throws EvalException {
		return check(f, index, node);
	}

	public ValueType2 checkArgument(Function2 f, int index, ExpressionNode node) throws EvalException {
		return check(f, index, node);
	}

	public ValueType2 validateArg(Function2 f, int index, ExpressionNode node) throws EvalException {
		return check(f, index, node);
	}

	/** Like {@link #check}, but the argument may be left out. */
	public ValueType2 checkSet(Function2 f, int index, ExpressionNode node) throws EvalException {
		return ScriptValueConverter.checkArg(f, index, node, true, this);
	}

	/**
	 * Returns the value of the argument at the given index as a value of this kind,
	 * and fails the node where the value is missing and may not be, or is of another kind.
	 */
	public Object evaluate(Function2 f, Object[] inValues, int index, ExpressionNode arg,
			AbstractEvaluator evaluator, boolean nullable) throws EvaluationException {
		Object value = index < inValues.length ? ScriptValueConverter.unwrapValue(inValues[index]) : null;
		if (value == null) {
			if (nullable)
				return null;
			return arg.failAt(index, displayedName.getText());
		}
		if (this == DOUBLE && value instanceof Number)
			return Double.valueOf(((Number) value).doubleValue());
		if (this == LONG && (value instanceof Long || value instanceof Integer))
			return Long.valueOf(((Number) value).longValue());
		if (matchesValue(value) || this == UNKNOWN_OR_ANY)
			return value;
		return arg.failAt(index, displayedName.getText());
	}

	/** The shown name of a kind. */
	public static final class Label {
		private final ValueType2 type;

		Label(ValueType2 type) {
			this.type = type;
		}

		public String getText() {
			return type.mespType == null ? type.name() : type.mespType.getSimpleName();
		}
	}
}
