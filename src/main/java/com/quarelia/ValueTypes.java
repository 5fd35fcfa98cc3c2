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

    static final ConstantDescriptor baseType;
    @Deprecated
    private static final TypeDescriptor allTypes;
    private static final TypeDescriptor doubleOrLong;
    private static final TypeDescriptor nullableDoubleOrLong;
    private static final Map<Collection<? extends TypeDescriptor>, TypeDescriptor> typeCache;
    private static final Function<Collection<? extends TypeDescriptor>, TypeDescriptor> cacheFunction;
    public static final TypeDescriptor dateType;
    public static final TypeDescriptor doubleType;
    public static final TypeDescriptor longType;
    public static final TypeDescriptor stringType;
    static final boolean assertionsDisabled;
    private static String[] strings;

    static {
        if (getStrings() == null) {
            setStrings(new String[1]);
        }
        assertionsDisabled = !ValueTypes.class.desiredAssertionStatus();
        baseType = ConstantDescriptor.NULL;
        Set types = new HashSet();
        types.add(baseType);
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

    public static TypeDescriptor getBaseType() {
        return baseType;
    }

    public static TypeDescriptor typeOf(Object value) {
        if (value == null) {
            return ValueTypes.getBaseType();
        }
        if (value instanceof Integer) {
            value = (Object) Long.valueOf(((Number) value).longValue());
        }
        return ConstantDescriptor.wrap(value);
    }

    public static TypeDescriptor cachedUnion(Collection<? extends TypeDescriptor> items) {
        return typeCache.computeIfAbsent(items, cacheFunction);
    }

    private static TypeDescriptor createUnion(Collection<? extends TypeDescriptor> items) {
        Bean[] registry = TypeDescriptor.getBindings();
        if (!assertionsDisabled && (items == null || items.size() <= 0)) {
            throw new AssertionError();
        }
        if (items.size() == 1) {
            TypeDescriptor type = items.iterator().next();
            if (!assertionsDisabled && type == null) {
                throw new AssertionError();
            }
            return type;
        }
        Set types;
        if (items.stream().anyMatch(type -> type instanceof UnionDescriptor)) {
            types = new HashSet();
            for (TypeDescriptor type : items) {
                if (!assertionsDisabled && type == null) {
                    throw new AssertionError();
                }
                if (type instanceof UnionDescriptor) {
                    types.addAll(((UnionDescriptor) type).variables);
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

    static TypeDescriptor fromTypeSet(Set<AbstractDescriptor> types) {
        if (!assertionsDisabled && (types == null || types.size() <= 0)) {
            throw new AssertionError();
        }
        if (types.size() == 1) {
            TypeDescriptor type = types.iterator().next();
            if (!assertionsDisabled && type == null) {
                throw new AssertionError();
            }
            return type;
        }
        types = ValueTypes.simplify(types);
        if (!assertionsDisabled && types.size() <= 0) {
            throw new AssertionError();
        }
        if (types.size() == 1) {
            return types.iterator().next();
        }
        if (!assertionsDisabled && types.stream().anyMatch(type -> !type.isConstant() && type.isNullable())) {
            throw new AssertionError();
        }
        return UnionDescriptor.getOrCreate(types);
    }

    public static TypeDescriptor unionOf(TypeDescriptor ... types) {
        if (!assertionsDisabled && types == null) {
            throw new AssertionError();
        }
        return ValueTypes.cachedUnion(Arrays.asList(types));
    }

    static TypeDescriptor ofTypes(AbstractDescriptor ... types) {
        if (!assertionsDisabled && types == null) {
            throw new AssertionError();
        }
        return ValueTypes.fromTypeSet(Sets.newHashSet(types));
    }

    @Deprecated
    public static TypeDescriptor getAllTypes() {
        return allTypes;
    }

    static AbstractDescriptor nullableLeaf(ValueType3 type) {
        return LeafDescriptor.of(type, true);
    }

    public static TypeDescriptor nullableBoolean() {
        return ValueTypes.nullableLeaf(ValueType3.BOOLEAN);
    }

    public static TypeDescriptor nullableDate() {
        return ValueTypes.nullableLeaf(ValueType3.DATE);
    }

    public static TypeDescriptor nullableDouble() {
        return ValueTypes.nullableLeaf(ValueType3.DOUBLE);
    }

    public static TypeDescriptor nullableLong() {
        return ValueTypes.nullableLeaf(ValueType3.LONG);
    }

    public static TypeDescriptor nullableString() {
        return ValueTypes.nullableLeaf(ValueType3.STRING);
    }

    public static TypeDescriptor nullableSubset() {
        return ValueTypes.nullableLeaf(ValueType3.SUBSET);
    }

    public static TypeDescriptor getDateType() {
        return dateType;
    }

    public static TypeDescriptor getDoubleType() {
        return doubleType;
    }

    public static TypeDescriptor getLongType() {
        return longType;
    }

    public static TypeDescriptor getStringType() {
        return stringType;
    }

    static AbstractDescriptor leaf(ValueType3 type) {
        return LeafDescriptor.of(type, false);
    }

    public static TypeDescriptor booleanType() {
        return ValueTypes.leaf(ValueType3.BOOLEAN);
    }

    public static TypeDescriptor date() {
        return ValueTypes.leaf(ValueType3.DATE);
    }

    public static TypeDescriptor doubleValue2() {
        return ValueTypes.leaf(ValueType3.DOUBLE);
    }

    public static TypeDescriptor longValue2() {
        return ValueTypes.leaf(ValueType3.LONG);
    }

    public static TypeDescriptor string() {
        return ValueTypes.leaf(ValueType3.STRING);
    }

    public static TypeDescriptor subset() {
        return ValueTypes.leaf(ValueType3.SUBSET);
    }

    public static TypeDescriptor unionOfTypes(TypeDescriptor ... types) {
        return ValueTypes.leaf(ValueTypes.commonType(types));
    }

    public static TypeDescriptor getDoubleOrLong() {
        return doubleOrLong;
    }

    public static TypeDescriptor getNullableDoubleOrLong() {
        return nullableDoubleOrLong;
    }

    public static boolean isNullable(TypeDescriptor ... types) {
        return ValueTypes.unionOf(types).isKindless();
    }

    public static boolean isUnknown(TypeDescriptor ... types) {
        return ValueTypes.unionOf(types).isKindlessNullable();
    }

    public static TypeDescriptor typeOfClass(Class cls) {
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
        throw new AssertionError();
    }

    public static TypeDescriptor typeOfColumn(ColumnTypeSource column, int columnNumber) {
        return ValueTypes.typeOfClass(column.typeAt(columnNumber));
    }

    public static void setStrings(String[] strings) {
        ValueTypes.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
