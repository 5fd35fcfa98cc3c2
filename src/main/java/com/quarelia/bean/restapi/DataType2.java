package com.quarelia.bean.restapi;

import java.util.Date;

/**
 * The type of the values of a data field, with the Java class that holds them.
 */
public enum DataType2 {
    STRING(String.class, "Text"),
    DOUBLE(Double.class, "Decimal"),
    LONG(Long.class, "Integer"),
    DATE(Date.class, "Date"),
    BOOLEAN(Boolean.class, "Boolean"),
    ENUM(String.class, "Enumeration"),
    /** Whole numbers that count items (a series of counts, as SeriesRequest sorts its columns). */
    COUNT(Long.class, "Count"),
    /** The roles of a column in a table's summary (ColumnTable.describeMode counts the columns by them). */
    dimension(String.class, "Dimension"),
    attribute(String.class, "Attribute"),
    measure(Double.class, "Measure"),
    source(String.class, "Source");

    /** The class of the values of this type, as a table column of this type holds them. */
    public final Class<?> legacyType;

    /** The name of this type shown to the user. */
    public final String title;

    DataType2(final Class<?> valueClass, final String title) {
        this.legacyType = valueClass;
        this.title = title;
    }

    /**
     * Returns whether the values of this type are numbers.
     */
    public boolean isNumeric() {
        return Number.class.isAssignableFrom(legacyType);
    }

    /**
     * Returns the type whose values the given class holds: whole numbers are {@link #LONG}, other numbers
     * {@link #DOUBLE}, dates {@link #DATE}, anything else {@link #STRING}.
     */
    public static DataType2 of(final Class<?> cls) {
        if (cls == null) {
            return STRING;
        }
        if (cls == Long.class || cls == Integer.class || cls == Short.class || cls == Byte.class
                || cls == long.class || cls == int.class || cls == short.class || cls == byte.class) {
            return LONG;
        }
        if (Number.class.isAssignableFrom(cls) || cls == double.class || cls == float.class) {
            return DOUBLE;
        }
        if (Date.class.isAssignableFrom(cls)) {
            return DATE;
        }
        return STRING;
    }

    /**
     * The granularity of a field of this type: 1 for whole numbers, none for the others (as a formula's field of a
     * whole-number column gets).
     */
    public Double getGranularity() {
        return this == LONG ? Double.valueOf(1d) : null;
    }

    public static DataType2 fromClass(final Class<?> cls) {
        return of(cls);
    }

    /** The type whose values the given class holds, as {@link #of(Class)} gives it. */
    public static DataType2 fromType(final Class<?> cls) {
        return of(cls);
    }

    /**
     * Returns the type whose value class has the given name (as a field mapping stores it), or null for none.
     */
    public static DataType2 forClass(final String className) {
        if (className == null) {
            return null;
        }
        for (final DataType2 type : values()) {
            if (type.legacyType.getName().equals(className)) {
                return type;
            }
        }
        return null;
    }

    /** The class of the values of this type. */
    public Class<?> getTypeClass() {
        return legacyType;
    }

    /**
     * Returns the narrowest type that holds the values of both types: equal types stay, {@link #LONG} and
     * {@link #DOUBLE} widen to {@link #DOUBLE}, any other pair to {@link #STRING}.
     */
    public static DataType2 widen(final DataType2 a, final DataType2 b) {
        if (a == null) {
            return b;
        }
        if (b == null || a == b) {
            return a;
        }
        if ((a == LONG || a == DOUBLE) && (b == LONG || b == DOUBLE)) {
            return DOUBLE;
        }
        return STRING;
    }
}
