/*
 * Builds and caches data type descriptors: a non-nullable leaf and a nullable leaf per ValueType3,
 * a null base type, and unions of these. Unions flow from unionOf through cachedUnion, which
 * memoizes createUnion per item collection, into fromTypeSet. fromTypeSet simplifies the set and
 * passes more than one survivor to UnionType.getOrCreate. The static initializer sets
 * assertionsDisabled and baseType before it builds allTypes and the number unions, because
 * fromTypeSet and ofTypes read them. Other helpers map Java values, classes and table columns to
 * types.
 */
package com.quarelia;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.quarelia.bean.Bean;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.TypeTokens;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ValueTypes extends ValueSetUtil {

    /**
     * The type of a null value, returned by typeOf(null) and included in allTypes and
     * nullableDoubleOrLong.
     */
    static final SingleValueSet baseType;
    @Deprecated
    private static final DataType allTypes;
    private static final DataType doubleOrLong;
    private static final DataType nullableDoubleOrLong;
    /**
     * Keyed by the collection passed to cachedUnion, so lookups use that collection's equals. For
     * the lists made by unionOf, order counts: unionOf(a, b) and unionOf(b, a) are two separate
     * entries.
     */
    private static final Map<Collection<? extends DataType>, DataType> typeCache;
    private static final Function<Collection<? extends DataType>, DataType> cacheFunction;
    public static final DataType dateType;
    public static final DataType doubleType;
    public static final DataType longType;
    public static final DataType stringType;
    /**
     * Derived from desiredAssertionStatus, so the assert-style checks below throw AssertionError
     * only when assertions are enabled for this class.
     */
    static final boolean assertionsDisabled;
    private static String[] strings;

    static {
        if (getStrings() == null) {
            setStrings(new String[1]);
        }
        assertionsDisabled = !ValueTypes.class.desiredAssertionStatus();
        baseType = SingleValueSet.NULL;
        Set types = new HashSet();
        types.add(baseType);
        // Adds the non-nullable leaf of every ValueType3 next to the null base type, so allTypes
        // covers each value kind plus null.
        ValueType3[] typeArray = ValueType3.values();
        int len = typeArray.length;
        for (int i = 0; i < len; ++i) {
            ValueType3 type = typeArray[i];
            types.add((Object) ValueTypes.leaf(type));
        }
        allTypes = ValueTypes.fromTypeSet(types);
        doubleOrLong = ValueTypes.ofTypes(new AbstractDescriptor[]{ValueTypes.leaf(ValueType3.DOUBLE), ValueTypes.leaf(ValueType3.LONG)});
        nullableDoubleOrLong = ValueTypes.ofTypes(new AbstractDescriptor[]{baseType, ValueTypes.leaf(ValueType3.DOUBLE), ValueTypes.leaf(ValueType3.LONG)});
        typeCache = new StrictConcurrentHashMap<>();
        cacheFunction = ValueTypes::createUnion;
        dateType = ValueTypes.nullableDate();
        doubleType = ValueTypes.nullableDouble();
        longType = ValueTypes.nullableLong();
        stringType = ValueTypes.nullableString();
    }

    public static DataType getBaseType() {
        return baseType;
    }

    /**
     * A null value maps to the base type, and any other value is wrapped as a single-value set.
     */
    public static DataType typeOf(Object value) {
        if (value == null) {
            return ValueTypes.getBaseType();
        }
        // An Integer is widened to Long first, so Integer 5 and Long 5 wrap the same value.
        if (value instanceof Integer) {
            value = (Object) Long.valueOf(((Number) value).longValue());
        }
        return SingleValueSet.wrap(value);
    }

    /**
     * Equal collections give the same cached result, and createUnion runs only for a collection
     * not seen before.
     */
    public static DataType cachedUnion(Collection<? extends DataType> items) {
        return typeCache.computeIfAbsent(items, cacheFunction);
    }

    /**
     * One item is returned as it is. Several items are reduced to a set and passed to fromTypeSet.
     */
    private static DataType createUnion(Collection<? extends DataType> items) {
        Bean[] registry = DataType.getBindings();
        // Precondition: the collection is non-null and non-empty. unionOf() with no arguments
        // trips this when assertions are enabled.
        if (!assertionsDisabled && (items == null || items.size() <= 0)) {
            throw new AssertionError();
        }
        if (items.size() == 1) {
            DataType type = items.iterator().next();
            if (!assertionsDisabled && type == null) {
                throw new AssertionError();
            }
            return type;
        }
        Set types;
        // When DataType.getBindings() returns non-null and any item is a UnionType, each union's
        // variables are flattened into one set alongside the other items.
        if (items.stream().anyMatch(type -> type instanceof UnionType)) {
            types = new HashSet();
            for (DataType type : items) {
                if (!assertionsDisabled && type == null) {
                    throw new AssertionError();
                }
                if (type instanceof UnionType) {
                    types.addAll(((UnionType) type).variables);
                    if (registry == null) {
                        types.add((AbstractDescriptor) type);
                    }
                } else {
                    types.add((AbstractDescriptor) type);
                }
                if (registry == null) {
                    break;
                }
            }
            if (registry != null) {
                return ValueTypes.fromTypeSet(types);
            }
        }
        // A Set argument is used directly when bindings exist. Other collections are copied into
        // an ImmutableSet, which drops duplicates. Example: unionOf(longType, longType) becomes a
        // one-element set, and fromTypeSet returns longType.
        if (items instanceof Set) {
            types = (Set) items;
            if (registry == null) {
                types = ImmutableSet.copyOf(items);
            }
        } else {
            types = ImmutableSet.copyOf(items);
        }
        return ValueTypes.fromTypeSet(types);
    }

    /**
     * Precondition: a non-empty set. A single member is returned without simplifying.
     */
    static DataType fromTypeSet(Set<AbstractDescriptor> types) {
        if (!assertionsDisabled && (types == null || types.size() <= 0)) {
            throw new AssertionError();
        }
        if (types.size() == 1) {
            DataType type = types.iterator().next();
            if (!assertionsDisabled && type == null) {
                throw new AssertionError();
            }
            return type;
        }
        // Simplifying can shrink the set to one member, which is then returned in place of a
        // union.
        types = ValueTypes.simplify(types);
        if (!assertionsDisabled && types.size() <= 0) {
            throw new AssertionError();
        }
        if (types.size() == 1) {
            return types.iterator().next();
        }
        // After simplifying, no member may be nullable unless it is also constant; this is checked
        // only with assertions enabled.
        if (!assertionsDisabled && types.stream().anyMatch(type -> !type.isConstant() && type.isNullable())) {
            throw new AssertionError();
        }
        return UnionType.getOrCreate(types);
    }

    /**
     * Wraps the arguments in a list so that the result is memoized in typeCache.
     */
    public static DataType unionOf(DataType ... types) {
        if (!assertionsDisabled && types == null) {
            throw new AssertionError();
        }
        return ValueTypes.cachedUnion(Arrays.asList(types));
    }

    /**
     * Not cached. The HashSet removes duplicate descriptors before fromTypeSet, so ofTypes(x, x)
     * returns x.
     */
    static DataType ofTypes(AbstractDescriptor ... types) {
        if (!assertionsDisabled && types == null) {
            throw new AssertionError();
        }
        return ValueTypes.fromTypeSet(Sets.newHashSet(types));
    }

    @Deprecated
    public static DataType getAllTypes() {
        return allTypes;
    }

    /**
     * Passes true to LeafType.of; leaf passes false. The nullable* and plain factories below
     * differ only in this flag.
     */
    static AbstractDescriptor nullableLeaf(ValueType3 type) {
        return LeafType.of(type, true);
    }

    public static DataType nullableBoolean() {
        return ValueTypes.nullableLeaf(ValueType3.BOOLEAN);
    }

    public static DataType nullableDate() {
        return ValueTypes.nullableLeaf(ValueType3.DATE);
    }

    public static DataType nullableDouble() {
        return ValueTypes.nullableLeaf(ValueType3.DOUBLE);
    }

    public static DataType nullableLong() {
        return ValueTypes.nullableLeaf(ValueType3.LONG);
    }

    public static DataType nullableString() {
        return ValueTypes.nullableLeaf(ValueType3.STRING);
    }

    public static DataType nullableSubset() {
        return ValueTypes.nullableLeaf(ValueType3.SUBSET);
    }

    public static DataType getDateType() {
        return dateType;
    }

    public static DataType getDoubleType() {
        return doubleType;
    }

    public static DataType getLongType() {
        return longType;
    }

    public static DataType getStringType() {
        return stringType;
    }

    static AbstractDescriptor leaf(ValueType3 type) {
        return LeafType.of(type, false);
    }

    public static DataType booleanType() {
        return ValueTypes.leaf(ValueType3.BOOLEAN);
    }

    public static DataType date() {
        return ValueTypes.leaf(ValueType3.DATE);
    }

    public static DataType doubleValue2() {
        return ValueTypes.leaf(ValueType3.DOUBLE);
    }

    public static DataType longValue2() {
        return ValueTypes.leaf(ValueType3.LONG);
    }

    public static DataType string() {
        return ValueTypes.leaf(ValueType3.STRING);
    }

    public static DataType subset() {
        return ValueTypes.leaf(ValueType3.SUBSET);
    }

    /**
     * Returns one non-nullable leaf for the ValueType3 that inferType derives from the arguments,
     * not a UnionType.
     */
    public static DataType unionOfTypes(DataType ... types) {
        return ValueTypes.leaf(ValueTypes.inferType(types));
    }

    public static DataType getDoubleOrLong() {
        return doubleOrLong;
    }

    public static DataType getNullableDoubleOrLong() {
        return nullableDoubleOrLong;
    }

    /**
     * Combines the arguments through the cached union and asks that result for isKindless;
     * isUnknown does the same with isKindlessNullable.
     */
    public static boolean isNullable(DataType ... types) {
        return ValueTypes.unionOf(types).isKindless();
    }

    public static boolean isUnknown(DataType ... types) {
        return ValueTypes.unionOf(types).isKindlessNullable();
    }

    /**
     * A null class gives allTypes. String, Double, Long and Date classes give their nullable leaf
     * types.
     */
    public static DataType typeOfClass(Class cls) {
        if (cls == null) {
            return ValueTypes.getAllTypes();
        }
        if (cls == TypeTokens.STRING_CLASS) {
            return ValueTypes.getStringType();
        }
        if (cls == TypeTokens.DOUBLE_CLASS) {
            return ValueTypes.getDoubleType();
        }
        if (cls == TypeTokens.LONG_CLASS) {
            return ValueTypes.getLongType();
        }
        if (cls == TypeTokens.DATE_CLASS) {
            return ValueTypes.getDateType();
        }
        // Any other class throws, whatever the assertion setting, because this throw is
        // unconditional.
        throw new AssertionError();
    }

    /**
     * Fails with AssertionError when the column's class is not one of the four that typeOfClass
     * maps.
     */
    public static DataType typeOfColumn(ColumnTypeSource column, int columnNumber) {
        return ValueTypes.typeOfClass(column.typeAt(columnNumber));
    }

    public static void setStrings(String[] strings) {
        ValueTypes.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
