package com.quarelia.queryapi;

import com.quarelia.bean.restapi.DataType2;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The type of a field in a query: a scalar type, or a range of a scalar type; {@link #UNSPECIFIED} only for the
 * internal histogram columns.
 */
public enum FieldType2 {
    TEXT(null, String.class),
    NUMBER(null, Number.class),
    DATE(null, Date.class),
    RANGE_NUMBER(NUMBER, ValueRange2.class),
    RANGE_DATE(DATE, ValueRange2.class),
    UNSPECIFIED(null, Object.class);

    /** The type of the bounds of a range type; null for the scalar types. */
    private final FieldType2 base;

    /** The classes that hold values of this type. */
    private final List<Class<?>> javaClasses;

    /** The class that the legacy table model gives columns of this type: the first class of the type. */
    public final Class<?> legacyType;

    FieldType2(final FieldType2 base, final Class<?>... javaClasses) {
        this.base = base;
        this.javaClasses = Collections.unmodifiableList(Arrays.asList(javaClasses));
        this.legacyType = javaClasses[0];
    }

    public boolean isUnspecified() {
        return this == UNSPECIFIED;
    }

    public boolean isRange() {
        return base != null;
    }

    /** Whether a value of this type holds more than one plain value (a range its two bounds), so that no single plain value stands for it. */
    public boolean isScalar() {
        return isRange();
    }

    /** Whether a value of this type is made from several stored values (a range from its two bounds) rather than held in one. */
    public boolean isComputed() {
        return isRange();
    }

    public boolean hasBaseType() {
        return base != null;
    }

    /**
     * Returns the type of the bounds of a range type, or this type itself for a scalar type.
     */
    public FieldType2 getBaseType() {
        return base == null ? this : base;
    }

    public FieldType2 baseType() {
        return getBaseType();
    }

    public FieldType2 elementType() {
        return getBaseType();
    }

    public List<Class<?>> getJavaClasses() {
        return javaClasses;
    }

    public boolean isNumeric() {
        return getBaseType() == NUMBER;
    }

    /** Whether fields of this type hold dates: a date, or a range of dates. */
    public boolean isTemporal() {
        return getBaseType() == DATE;
    }

    /** Whether fields of this type are flagged as ranges, the results of histogram groupings. */
    public boolean isFlagged() {
        return isRange();
    }

    /** The filter operators that compare a field of this type with a value. */
    public Set<FilterOperator> allowedOperators() {
        switch (this) {
            case TEXT:
                return EnumSet.allOf(FilterOperator.class);
            case NUMBER:
            case DATE:
                return EnumSet.of(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS, FilterOperator.GREATER_THAN,
                        FilterOperator.GREATER_THAN_OR_EQUAL, FilterOperator.LESS_THAN, FilterOperator.LESS_THAN_OR_EQUAL,
                        FilterOperator.IN);
            case RANGE_NUMBER:
            case RANGE_DATE:
                return EnumSet.of(FilterOperator.EQUALS, FilterOperator.NOT_EQUALS, FilterOperator.IN);
            default:
                return EnumSet.noneOf(FilterOperator.class);
        }
    }

    /** The groupings that take a field of this type as their input: histograms only for numbers and dates. */
    public Set<GroupingType> allowedGroupingTypes() {
        if (this == UNSPECIFIED) {
            return EnumSet.noneOf(GroupingType.class);
        }
        if (this == NUMBER || this == DATE) {
            return EnumSet.of(GroupingType.UNIQUE_VALUES, GroupingType.HISTOGRAM);
        }
        return EnumSet.of(GroupingType.UNIQUE_VALUES);
    }

    /**
     * The measure functions that take a field of this type as their input: all that aggregate a field for numbers;
     * for dates those that need no arithmetic on the values beyond their order and mean; for text and ranges those
     * that pick or count values.
     */
    public Set<MeasureFunction> getSupportedMeasureFunctions() {
        final EnumSet<MeasureFunction> picks = EnumSet.of(MeasureFunction.SINGLETON, MeasureFunction.MODE,
                MeasureFunction.EMPTY_COUNT, MeasureFunction.NON_EMPTY_COUNT, MeasureFunction.UNIQUE_VALUE_COUNT);
        switch (this) {
            case NUMBER: {
                final EnumSet<MeasureFunction> all = EnumSet.noneOf(MeasureFunction.class);
                for (final MeasureFunction f : MeasureFunction.values()) {
                    if (f.isFieldSpecific()) {
                        all.add(f);
                    }
                }
                return all;
            }
            case DATE:
                picks.addAll(EnumSet.of(MeasureFunction.MIN, MeasureFunction.MAX, MeasureFunction.MEAN,
                        MeasureFunction.MEDIAN, MeasureFunction.LOWER_QUARTILE, MeasureFunction.UPPER_QUARTILE,
                        MeasureFunction.PERCENTILE));
                return picks;
            case TEXT:
                picks.add(MeasureFunction.MIN);
                picks.add(MeasureFunction.MAX);
                return picks;
            case RANGE_NUMBER:
            case RANGE_DATE:
                return picks;
            default:
                return EnumSet.noneOf(MeasureFunction.class);
        }
    }

    public String getLabel() {
        return getDisplayName();
    }

    public String getDisplayName() {
        final String name = name().toLowerCase(Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * Converts a value to the class of a scalar type: numbers to {@link Double}, dates to {@link Date} (from
     * milliseconds), text to {@link String}. A value that is already of the type, or a null, is returned as it is.
     *
     * @throws IllegalArgumentException when the value cannot stand for the type
     */
    public static Object convert(final Object value, final FieldType2 type) {
        if (value == null || type == null) {
            return value;
        }
        switch (type.getBaseType()) {
            case NUMBER:
                if (value instanceof Number) {
                    return value;
                }
                if (value instanceof String) {
                    return Double.valueOf(((String) value).trim());
                }
                break;
            case DATE:
                if (value instanceof Date) {
                    return value;
                }
                if (value instanceof Number) {
                    return new Date(((Number) value).longValue());
                }
                break;
            case TEXT:
                return String.valueOf(value);
            default:
                return value;
        }
        throw new IllegalArgumentException(value.getClass().getSimpleName() + " -> " + type);
    }

    /**
     * Converts a value as {@link #convert(Object, FieldType2)} does; a value that cannot stand for the type fails
     * the request, with the given description of where it was found.
     */
    public static Object convertValue(final Object value, final FieldType2 type, final String description)
            throws ValidatingRestException {
        try {
            return convert(value, type);
        } catch (final IllegalArgumentException e) {
            throw new ValidatingRestException(description + value, e);
        }
    }

    /** Returns the REST data type of a schema field, from its type and granularity. */
    public static DataType2 fromSchemaField(final SchemaField field) {
        return toDataType(field.getType(), field.granularity);
    }

    /**
     * Returns the REST data type for a field of the given type: numbers of whole granularity are whole numbers.
     */
    public static DataType2 toDataType(final FieldType2 type, final Double granularity) {
        switch (type.getBaseType()) {
            case NUMBER:
                if (granularity != null && granularity >= 1 && granularity == Math.floor(granularity)) {
                    return DataType2.LONG;
                }
                return DataType2.DOUBLE;
            case DATE:
                return DataType2.DATE;
            default:
                return DataType2.STRING;
        }
    }
}
