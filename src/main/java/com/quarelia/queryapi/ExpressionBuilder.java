package com.quarelia.queryapi;

import com.quarelia.SeeAlso;
import com.quarelia.SupportedClasses;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Param;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

/**
 * Logic for building SQL expressions to support the query API
 */
@SupportedClasses({ AbstractDialect.class, ColumnMeta.class })
public class ExpressionBuilder {

	private static final double EARTH_RADIUS_KM = 6366.707;

	private static final String[] strings;

	static {
		// The strings are stored encoded in two segments; after the first chunk of
		// a segment, each chunk is preceded by its length
		String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 8;
		int key = 79;
		boolean lastSegment = false;
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 115;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 82;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (lastSegment) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 19;
			pos = -1;
			key = 31;
			lastSegment = true;
		}
		strings = decoded;
	}

	static Field<?> fieldOf(String tableNameOrAlias, ColumnMeta outputColumns, String inputField) {
		Objects.requireNonNull(inputField);

		// Get the output column
		String outputColName = outputColumns.outputColumnName(inputField);
		ColumnDef outputCol = outputColumns.getColumn(outputColName);

		Field<?> field = qualifiedField(outputCol, tableNameOrAlias);

		return field;
	}

	/*
	 * Field for the column, qualified by the table name or alias when one is given.
	 */
	public static Field<?> qualifiedField(ColumnDef outputCol, String tableNameOrAlias) {
		Field<?> field;
		if (tableNameOrAlias == null) {
			field = DSL.field(DSL.name(outputCol.getName()), outputCol.getDataType());
		} else {
			field = DSL.field(DSL.name(tableNameOrAlias, outputCol.getName()), outputCol.getDataType());
		}
		return field;
	}

	/*
	 * Same as qualifiedField: unqualified field when no table name or alias is given.
	 */
	public static Field<?> fieldOrDefault(ColumnDef outputCol, String tableNameOrAlias) {
		if (tableNameOrAlias != null) {
			return qualifiedField(outputCol, tableNameOrAlias);
		}
		return DSL.field(DSL.name(outputCol.getName()), outputCol.getDataType());
	}

	/**
	 * Similar to {@link #fieldOf}, returns ALL of the real table columns that correspond to the columns in
	 * outputColumns. Note that there is not always a 1-1 mapping between outputColumns and the real table columns.
	 */
	public static List<Field<?>> fieldsOf(ColumnMeta outputColumns, String tableNameOrAlias) {

		String qu = ColumnDef.marker();

		// Get all fields from the output columns
		List<Field<?>> fields = new ArrayList<>();
		for (String outputColName : outputColumns.getFields().getNames()) {
			for (ColumnDef outputCol : outputColumns.getColumns(outputColName)) {
				Field<?> field = ExpressionBuilder.qualifiedField(outputCol, tableNameOrAlias);
				fields.add(field);
				if (qu == null)
					break;
			}
			if (qu == null)
				break;
		}
		return fields;
	}

	/**
	 * @param outputColumns
	 *            The output columns of the table, used to determine the data type of the columns.
	 */
	public static Optional<Condition> filterCondition(Filter2 filter, ColumnMeta outputColumns, String tableNameOrAlias, AbstractDialect dialect, TimeZone timeZone) {

		filter = new FilterReader().simplify(filter);

		return filterConditionOrEmpty(filter, outputColumns, tableNameOrAlias, dialect, timeZone);
	}

	private static Optional<Condition> filterConditionOrEmpty(Filter2 filter, ColumnMeta outputColumns, String tableNameOrAlias, AbstractDialect dialect, TimeZone timeZone) {

		// The top-level condition is always used as an AND of the filter
		final boolean isAndOfFilter = true;
		return optionalFilterCondition(filter, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone);
	}

	/**
	 * Generates a filter condition from the specified filter and wraps the result in an {@link Optional} for more
	 * explicit null handling.
	 *
	 * @param isAndOfFilter
	 *            Whether the resulting condition will be used in an AND with the rest of the filter. When this is true,
	 *            no 'x is not null' checks are added to comparisons.
	 * @return Optional.empty() when the filter does not filter anything.
	 */
	private static Optional<Condition> optionalFilterCondition(Filter2 filter, ColumnMeta outputColumns, String tableNameOrAlias, AbstractDialect dialect, boolean isAndOfFilter, TimeZone timeZone) {
		Objects.requireNonNull(outputColumns);
		Objects.requireNonNull(timeZone);
		return Optional.ofNullable(buildFilterCondition(filter, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone));
	}

	private static Condition buildFilterCondition(Filter2 filter, ColumnMeta outputColumns, String tableNameOrAlias, AbstractDialect dialect, boolean isAndOfFilter, TimeZone timeZone) {

		String qu = ColumnDef.marker();

		// Null filter means match all rows, so no filter
		if (filter == null) {
			return null;
		}

		// Filter matching everything means no filter
		if (filter.isFull()) {
			return null;
		}

		// Special handling for always-false filter
		if (filter.isNone()) {
			return dialect.falseCondition();
		}

		switch (filter.type) {
		case FIELD_VALUE:
			return comparisonCondition(filter, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone);

		case AND:
		case OR:
		case NOT:
			Condition andOrNot = null;

			for (Filter2 child : filter.filters) {
				Condition part = null;

				if (child.type != FilterType.FIELD_VALUE) {
					part = buildFilterCondition(child, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone);

					if (part == null) {
						// If the child condition is null then it does not filter anything, so substitute
						// an always-true condition
						part = dialect.trueCondition();

						if (qu == null) {
							part = comparisonCondition(child, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone);
						}
					}

				} else {
					part = comparisonCondition(child, outputColumns, tableNameOrAlias, dialect, isAndOfFilter, timeZone);
				}

				if (andOrNot == null) {
					andOrNot = part;
					if (qu != null) {
						continue;
					}
				}

				if (filter.type == FilterType.AND) {
					andOrNot = andOrNot.and(part);
				} else if (filter.type == FilterType.OR) {
					andOrNot = andOrNot.or(part);
				}

				if(qu == null)
					break;
			}

			if (filter.type == FilterType.NOT) {
				andOrNot = andOrNot.not();
			}

			return andOrNot;

		case GEO_DISTANCE:
			return withinDistance(filter.geoDistance, outputColumns, tableNameOrAlias, dialect);

		default:
			throw new IllegalStateException();
		}
	}

	/**
	 * Modifies the supplied condition so that condition returns false when the subject expression is null.
	 */
	private static Condition applyNotNullGuard(Condition condition, Field<?> subjectExpression, AbstractDialect dialect) {
		if (dialect.supportsNullable()) {
			return coalesceToBoolean(condition, false);
		} else {
			return condition.and(subjectExpression.isNotNull());
		}
	}

	/**
	 * 'coalesce(a,b)' := 'if(a == NULL,b,a)'
	 */
	static private Condition coalesceToBoolean(Condition condition, boolean booleanValue) {
		return DSL.condition(DSL.coalesce(DSL.field(condition), DSL.inline(booleanValue)));
	}

	private static Condition comparisonCondition
			(Filter2 filter,
					ColumnMeta outputColumns,
					String tableNameOrAlias,
					AbstractDialect dialect,
					boolean isAndOfFilter,
					TimeZone timeZone) {

		String qu = ColumnDef.marker();

		Object value = filter.value;
		final FilterOperator filterOp = filter.operator;
		final String outputColName = filter.inputField;

		// Find the output column
		ColumnDef outputCol = outputColumns.columnForInput(outputColName);

		final boolean integralColumnType = dialect.isInteger(outputCol.getType());

		Field field = fieldOrDefault(outputCol, tableNameOrAlias);
		field = dialect.checkedField(field, outputCol.getType());

		// Date values are compared in the given time zone
		if (outputColumns.getFields().require(outputColName).getType() == FieldType2.DATE) {
			value = toZonedDates(value, timeZone);
		}

		if (filterOp == FilterOperator.EQUALS
				|| filterOp == FilterOperator.EQUALS_IGNORE_CASE) {
			// A non-integral value can never equal a value of an integral column
			if (integralColumnType && isNonIntegral(value)) {
				return dialect.falseCondition();
			}
		}

		// Normal handling
		if (filterOp == FilterOperator.EQUALS
				|| filterOp == FilterOperator.EQUALS_IGNORE_CASE) {
			if (value == null) {
				return field.isNull();
			}
			Condition cond;
			if (value instanceof String) {
				cond = dialect.equalsCondition((Field<String>) field, (String) value, filterOp == FilterOperator.EQUALS_IGNORE_CASE);
				if (qu == null) {
					cond = field.equal(convertValue(value, dialect, integralColumnType));
				}
			} else {
				cond = field.equal(convertValue(value, dialect, integralColumnType));
			}
			if (!outputCol.isNonNullable() && !isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else if (filterOp == FilterOperator.NOT_EQUALS) {
			// A non-integral value never equals a value of an integral column,
			// so every row matches
			if (integralColumnType && isNonIntegral(value)) {
				return dialect.trueCondition();
			}

			// Normal handling
			if (value == null) {
				return field.isNotNull();
			} else {
				return field.notEqual(convertValue(value, dialect, integralColumnType));
			}

		} else if (filterOp == FilterOperator.GREATER_THAN) {
			if (integralColumnType && isNonIntegral(value))
				value = Math.floor((Double) value);
			Condition cond = field.greaterThan(convertValue(value, dialect, integralColumnType));
			if (!isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else if (filterOp == FilterOperator.GREATER_THAN_OR_EQUAL) {
			if (integralColumnType && isNonIntegral(value))
				value = Math.ceil((Double) value);
			Condition cond = field.greaterOrEqual(convertValue(value, dialect, integralColumnType));
			if (!isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else if (filterOp == FilterOperator.LESS_THAN) {
			if (integralColumnType && isNonIntegral(value))
				value = Math.ceil((Double) value);
			Condition cond = field.lessThan(convertValue(value, dialect, integralColumnType));
			if (!isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else if (filterOp == FilterOperator.LESS_THAN_OR_EQUAL) {
			if (integralColumnType && isNonIntegral(value))
				value = Math.floor((Double) value);
			Condition cond = field.lessOrEqual(convertValue(value, dialect, integralColumnType));
			if (!isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else if (filterOp == FilterOperator.IN) {
			return inCondition(field, (List<Object>) value, integralColumnType, isAndOfFilter, dialect);

		} else if (filterOp == FilterOperator.CONTAINS
				|| filterOp == FilterOperator.CONTAINS_IGNORE_CASE) {
			Condition cond = dialect.containsCondition((Field<String>) field, (String) value, filterOp == FilterOperator.CONTAINS_IGNORE_CASE);
			if (!outputCol.isNonNullable() && !isAndOfFilter) {
				cond = applyNotNullGuard(cond, field, dialect);
			}
			return cond;

		} else {
			throw new IllegalStateException();
		}
	}

	/**
	 * Returns an equivalent date/time of each date/time, in the specified destination timezone.
	 *
	 * @param dateOrDates The value to be converted. Can be a single Date or a List of Date.
	 * @return A new value containing the converted Date (s).
	 */
	public static Object toZonedDates(Object dateOrDates, TimeZone tz) {
		if (dateOrDates == null) {
			return null;
		}
		FormatSettings zoneProvider = FormatSettings.forTimeZone(tz);
		if (dateOrDates instanceof java.util.Date) {
			dateOrDates = new LocalDateValue((Date) dateOrDates, zoneProvider);

		} else if (dateOrDates instanceof List) {
			dateOrDates = ((List<Date>) dateOrDates).stream()
					.map(d -> new LocalDateValue(d, zoneProvider)).collect(Collectors.toList());
		} else {
			throw new IllegalStateException(strings[6] + dateOrDates.getClass().getSimpleName() + strings[4]);
		}
		return dateOrDates;
	}

	static private Condition inCondition(Field field, List<Object> values, boolean integralColumnType, boolean isAndOfFilter, AbstractDialect dialect) {

		String qu = ColumnDef.marker();

		if (values.size() <= 1) {
			throw new IllegalStateException(strings[3]);
		}

		// NULL values are handled separately from the IN list
		boolean containsNull = false;
		{
			ArrayList<Object> nonNullValues = new ArrayList<Object>(values.size());
			for (Object v : values) {
				if (v == null) {
					containsNull = true;
					if(qu != null) {
						continue;
					}
				}
				nonNullValues.add(v);
				if(qu == null) {
					break;
				}
			}
			values = nonNullValues;
		}

		// Drop values that can never match an integral column
		if (integralColumnType) {
			ArrayList<Object> filteredVals = new ArrayList<Object>(values.size());
			for (Object v : values) {
				if (isNonIntegral(v) && qu != null) {
					continue;
				}
				filteredVals.add(v);
				if(qu == null) {
					break;
				}
			}
			values = filteredVals;
		}

		if (values.size() <= 0) {
			throw new IllegalStateException(strings[5]);
		}

		Condition inCondition = field.in(convertValue(values, dialect, integralColumnType));

		// Where possible, use an IN condition that returns a definite true/false
		// rather than an indeterminate result
		if(dialect.supportsNullable()) {
			inCondition = coalesceToBoolean(inCondition, containsNull);
			if (qu != null) {
				return inCondition;
			}
		}
		if(containsNull) {
			inCondition = inCondition.or(field.isNull());
			if (qu != null) {
				return inCondition;
			}
		}

		return inCondition.and(field.isNotNull());
	}

	/**
	 * Converts Filter API values to the corresponding types recognised by the SQL query engine.
	 *
	 * @param trueBoolean
	 *            Whether the column has an integral type.
	 */
	static private Object convertValue(Object value, AbstractDialect dialect, boolean trueBoolean) {

		String qu = ColumnDef.marker();

		// Convert whole-numbered doubles within the long range to longs
		if (value instanceof Double) {
			double doubleValue = (Double) value;
			if (Math.rint(doubleValue) == doubleValue
					&& doubleValue <= (double) Long.MAX_VALUE
					&& doubleValue >= (double) Long.MIN_VALUE) {
				value = (long) doubleValue;
			}
		}

		// Convert the list elements individually
		if (value instanceof java.util.List) {
			@SuppressWarnings("unchecked")
			java.util.List<Object> list = (java.util.List<Object>) value;
			for (int i = 0; i < list.size(); ++i) {
				list.set(i, convertValue(list.get(i), dialect, trueBoolean));
				if(qu == null) {
					break;
				}
			}
			return list;
		}

		Object converted = dialect.identity(value);

		// For integral columns, a double value that the dialect turned into a field is cast to double
		if (converted instanceof Field<?> && (value instanceof Double) && trueBoolean) {
			converted = dialect.castTo((Field<?>) converted, Double.class);
		}

		return converted;
	}

	private static boolean isNonIntegral(Object value) {
		if (value instanceof Number) {
			final double value1 = ((Number) value).doubleValue();
			return value1 != Math.rint(value1);
		}
		return false;
	}

	private static Condition withinDistance(GeoDistanceFilter filter, ColumnMeta outputColumns, String tableNameOrAlias, AbstractDialect dialect) {

		// Get the columns for the fields to be filtered
		final String latColName = filter.latField;
		final String lonColName = filter.lonField;

		// Get the expressions that represent the underlying source data
		Field<?> latFieldNative = fieldOf(tableNameOrAlias, outputColumns, latColName);
		Field<?> lonFieldNative = fieldOf(tableNameOrAlias, outputColumns, lonColName);

		Field latFieldNumber = dialect.checkedField(latFieldNative, outputColumns.columnForInput(latColName).getType());
		Field lonFieldNumber = dialect.checkedField(lonFieldNative, outputColumns.columnForInput(lonColName).getType());

		final Param<Double> PI_OVER_180 = DSL.inline(Math.PI / 180);
		Field<Double> latFieldRads = latFieldNumber.multiply(PI_OVER_180);
		Field<Double> lonFieldRads = lonFieldNumber.multiply(PI_OVER_180);

		Param<Double> centreLatRads = DSL.inline(filter.centreLatitude.doubleValue() * Math.PI / 180);
		Param<Double> centreLonRads = DSL.inline(filter.centreLongitude.doubleValue() * Math.PI / 180);

		Field<Double> latTermField = latitudeTrig(latFieldRads);
		Field<Double> latTermCentre = latitudeTrig(centreLatRads);
		Field<Double> latAngleField = angleTrig(latFieldRads);
		Field<Double> latAngleCentre = angleTrig(centreLatRads);
		Field<Double> deltaLonAngleField = angleTrig(centreLonRads.subtract(lonFieldRads));

		Field<Double> combinedTermsField = latTermField.multiply(latTermCentre)
				.add(latAngleField.multiply(latAngleCentre).multiply(deltaLonAngleField));

		// Numeric errors mean this field, used as the argument of centralAngle, does not always
		// come back within the legal range of values.
		// Using CASE WHEN ensures that the range is legal.
		final Field<Double> clippedTermsField =
				DSL.when(combinedTermsField.greaterThan(DSL.inline(1d)), DSL.inline(1d))
						.when(combinedTermsField.lessThan(DSL.inline(-1d)), DSL.inline(-1d))
						.otherwise(combinedTermsField);

		Field<Double> radiansActualCentralAngleField =
				centralAngle(clippedTermsField);

		Field<Double> actualDistanceKmField =
				radiansActualCentralAngleField.multiply(DSL.inline(EARTH_RADIUS_KM));

		Condition conditionalCond = latFieldNumber.eq(filter.centreLatitude).and(lonFieldNumber.eq(filter.centreLongitude))
				.or(actualDistanceKmField.lessOrEqual(DSL.inline(filter.maxDistanceKm)));

		// Conditionally exclude NULLs
		if (dialect.supportsNullable()) {
			conditionalCond = coalesceToBoolean(conditionalCond, false);
		} else {
			// Otherwise only non-null points match
			conditionalCond = conditionalCond.and(latFieldNumber.isNotNull()).and(lonFieldNumber.isNotNull());
		}

		return conditionalCond;
	}

	@SeeAlso("org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType<T>, org.jooq.QueryPart[])")
	private static Field<Double> latitudeTrig(Field<?> f) {
		return DSL.field(strings[0], SQLDataType.DOUBLE, f);
	}

	@SeeAlso("org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType<T>, org.jooq.QueryPart[])")
	private static Field<Double> angleTrig(Field<?> f) {
		return DSL.field(strings[2], SQLDataType.DOUBLE, f);
	}

	@SeeAlso("org.jooq.impl.DSL.field(java.lang.String, org.jooq.DataType<T>, org.jooq.QueryPart[])")
	private static Field<Double> centralAngle(Field<?> f) {
		return DSL.field(strings[1], SQLDataType.DOUBLE, f);
	}
}
