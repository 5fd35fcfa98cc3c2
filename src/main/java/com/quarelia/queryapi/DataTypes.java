/*
 * Maps a Java class to one of seven shared type descriptors that the rest of the query code
 * compares against. forClass tests the class against six sets of Java types in a fixed order. It
 * returns the descriptor of the first set that holds the class or one of its supertypes, and
 * unknownType if none does. The static block builds all sets and descriptors once, and the class
 * cannot be instantiated.
 */
package com.quarelia.queryapi;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class DataTypes {

    /**
     * Always throws, so no instance can exist, even through reflection. The message is
     * utilityMessage followed by this class's canonical name.
     */
    private DataTypes() {
        String s = (DataTypes.class).getCanonicalName();
        throw new IllegalStateException(utilityMessage + s);
    }

    private static final Set<Class<?>> numericTypes;
    private static final Set<Class<?>> decimalTypes;
    private static final Set<Class<?>> dateTimeTypes;
    private static final Set<Class<?>> dateTypes;
    private static final Set<Class<?>> textTypes;
    private static final Set<Class<?>> booleanTypes;

    /**
     * The tests run in order and the first hit wins, because type.isAssignableFrom(clazz) also
     * accepts subclasses. For example, Integer lands in numericTypes before Number in decimalTypes
     * is reached. An AtomicInteger, which is only a Number, maps to doubleType. Primitives such as
     * int.class match their TYPE entries. A null class throws NullPointerException from
     * requireNonNull, which the IllegalStateException handlers do not catch.
     */
    public static TypedValue2 forClass(Class<?> clazz) {
        try {
            Objects.requireNonNull(clazz);
            if (numericTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return integerType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        try {
            if (decimalTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return doubleType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        try {
            // Dates are tested before date-times because java.sql.Date extends java.util.Date; in
            // the other order it would match Date.class and map to dateTimeType. Timestamp also
            // extends java.util.Date but not java.sql.Date, so it still reaches dateTimeType.
            if (dateTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return dateType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        try {
            if (dateTimeTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return dateTimeType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        try {
            if (textTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return stringType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        try {
            if (booleanTypes.stream().anyMatch(type -> type.isAssignableFrom(clazz)))
                return booleanType;
        } catch (IllegalStateException illegalstateexception) {
            throw unwrapIllegalState(illegalstateexception);
        }
        return unknownType;
    }

    /**
     * Returns the very exception it is given, so each catch above rethrows the original unchanged.
     */
    private static IllegalStateException unwrapIllegalState(IllegalStateException illegalstateexception) {
        return illegalstateexception;
    }

    public static final TypedValue2 integerType;
    public static final TypedValue2 stringType;
    public static final TypedValue2 doubleType;
    public static final TypedValue2 dateTimeType;
    public static final TypedValue2 dateType;
    public static final TypedValue2 booleanType;
    public static final TypedValue2 unknownType;
    /**
     * Holds only dateType and dateTimeType, in an unmodifiable set.
     */
    public static final Set<TypedValue2> knownTypes;
    private static final String utilityMessage;

    static {
        // Decodes the obfuscated message text.
        char[] chars = "".toCharArray();
        // Each character is XORed with 108 ^ key, where key cycles through seven values by index %
        // 7. For index 9, 9 % 7 = 2 selects key 52, and the mask is 108 ^ 52 = 88.
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 76;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 82;
                    break;
                case 4:
                    key = 32;
                    break;
                case 5:
                    key = 52;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (108 ^ key));
        }
        utilityMessage = new String(chars).intern();
        // This block runs before the STRING, INTEGER and DATE aliases declared below are
        // initialised, so those aliases copy descriptors that already exist rather than null.
        numericTypes = Set.of(Integer.class, Integer.TYPE, Long.class, Long.TYPE, BigInteger.class, Short.class, Short.TYPE, Byte.class, Byte.TYPE);
        decimalTypes = Set.of(Float.class, Float.TYPE, Double.class, Double.TYPE, BigDecimal.class, Number.class);
        dateTimeTypes = Set.of(Date.class, Timestamp.class, Time.class, LocalDateTime.class, OffsetDateTime.class);
        dateTypes = Set.of(java.sql.Date.class, LocalDate.class);
        textTypes = Set.of(String.class, Clob.class, NClob.class, Character.class, Character.TYPE);
        booleanTypes = Set.of(Boolean.class, Boolean.TYPE);
        integerType = new LongTypeMapping();
        doubleType = new DoubleType();
        stringType = new StringDataType();
        dateTimeType = new TimestampType();
        dateType = new DateType();
        booleanType = new BooleanValueType();
        unknownType = new UnknownType();
        knownTypes = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(new TypedValue2[] {
            dateType, dateTimeType
        })));
    }

    /** The text type under the name that a field's type is compared with: the same object as {@link #stringType}. */
    public static final TypedValue2 STRING = stringType;

    /** The whole-number type under the name that a field's type is compared with: the same object as {@link #integerType}. */
    public static final TypedValue2 INTEGER = integerType;

    /** The date type under the name that a field's type is compared with: the same object as {@link #dateType}. */
    public static final TypedValue2 DATE = dateType;
}
