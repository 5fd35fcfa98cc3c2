/*
 * Models a type made of two or more member descriptors and interns one instance per distinct
 * member set in a concurrent cache. The constructor derives a flag, simple, from the members and
 * two common value kinds from ValueSetUtil. isNullable returns simple. The nullable and
 * non-nullable counterparts are built by adding or removing TypeFactory.baseType, then fetched
 * through the same cache and memoized in complement. Descriptions list the members in a fixed
 * sorted order. Subtype checks hold only when all members pass.
 */
package com.quarelia;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Collectors;

final class UnionType extends DataType {
    /**
     * Keys are immutable copies, so equal member sets always resolve to the same instance.
     */
    private static final Map<ImmutableSet<AbstractDescriptor>, UnionType> cache = new StrictConcurrentHashMap<>();
    final ImmutableSet<AbstractDescriptor> variables;
    private final boolean simple;
    private final ValueType3 maxType;
    private final ValueType3 minType;
    /**
     * Filled lazily by computeComplement and reused after that.
     */
    private DataType complement;
    /**
     * Holds three entries; describeQuoted reads indices 0 to 2.
     */
    private static final String[] strings;

    // Decodes the packed, length-prefixed string table
    static {
        final String[] decoded = new String[3];
        int count = 0;
        final String packed = "";
        final int packedLength = packed.length();
        int segmentLength = 4;
        int position = -1;
        // The loop body runs only when the packed text is non-empty.
        if (packed.length() != 0) while (true) {
            // The first segment is four characters long; after each segment, the character at the
            // current position gives the next segment's length.
            final char[] chars = packed.substring(++position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                // The mask repeats every seven characters within a segment.
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 45;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 26;
                        break;
                    default:
                        mask = 17;
                        break;
                }
                chars[index] ^= (char) (24 ^ mask);
            } while (++index < chars.length);
            // Segments are stored in order; the array has room for three.
            decoded[count++] = new String(chars).intern();
            if ((position += segmentLength) >= packedLength) {
                break;
            }
            segmentLength = packed.charAt(position);
        }
        strings = decoded;
    }

    static UnionType getOrCreate(Set<AbstractDescriptor> x) {
        // The caller's set is copied before lookup, so later changes to it cannot alter the key.
        // The constructor runs only on a cache miss and asserts more than one member.
        return cache.computeIfAbsent(ImmutableSet.copyOf(x), UnionType::new);
    }

    private UnionType(ImmutableSet<AbstractDescriptor> variables) {
        assert variables.size() > 1;
        this.variables = variables;
        this.simple = ValueSetUtil.anyIsFlagged(variables);
        // The false argument yields the kind reported by getKind; true yields the one for
        // getSecondKind.
        this.maxType = ValueSetUtil.commonType(variables, false);
        this.minType = ValueSetUtil.commonType(variables, true);
    }

    private SortedSet<AbstractDescriptor> sortedVariables() {
        // Order: equal members compare as 0; members of different classes put LeafType first; then
        // a null value comes first, then enum ordinal, then describe text. Two distinct members
        // tied on all of these compare as 0, so the set keeps only one.
        SortedSet<AbstractDescriptor> sortedSet = new TreeSet<>((x, y) -> {
            if (x.equals(y)) {
                return 0;
            }
            if (x.getClass() != y.getClass()) {
                return x instanceof LeafType ? -1 : 1;
            }
            if (x.value != y.value) {
                if (x.value == null) {
                    return -1;
                }
                if (y.value == null) {
                    return 1;
                }
                return x.value.ordinal() - y.value.ordinal();
            }
            return x.describe().compareTo(y.describe());
        });
        sortedSet.addAll(variables);
        return sortedSet;
    }

    @Override
    public String describe() {
        // When simple, the text comes from the non-nullable counterpart rather than the members.
        if (simple) {
            return "" + asNonNullable().describe();
        } else {
            return "" + sortedVariables().stream()
                    .map(x -> x.asNonNullable().describe())
                    .collect(Collectors.joining("")) + "";
        }
    }

    @Override
    public String describeQuoted() {
        // Top members are dropped, and the separator is built from strings[2].
        var joinedDescription = sortedVariables().stream()
                .filter(x -> !x.isTop())
                .map(x -> x.asNonNullable().describe())
                .collect(Collectors.joining(Messages.separator(strings[2])));
        if (simple) {
            // When simple, the joined text is formatted together with strings[1] and strings[0].
            return Messages.format(strings[1], joinedDescription, strings[0]);
        }
        // Side effect only: when no registry instance exists, bindings are replaced with a
        // four-element array.
        if (Bean.getRegistryInstance() == null) {
            DataType.setBindings(new Bean[4]);
        }
        return joinedDescription;
    }

    @Override
    public boolean isTop() {
        return false;
    }

    @Override
    public boolean isNullable() {
        return this.simple;
    }

    @Override
    public boolean isNumeric() {
        // Returns true at the first numeric member; with null bindings, the loop stops after the
        // first member in iteration order.
        Bean[] beans = DataType.getBindings();
        Iterator<AbstractDescriptor> i = variables.iterator();
        while (i.hasNext()) {
            if (i.next().isNumeric()) {
                return true;
            }
            if (beans == null) {
                break;
            }
        }
        return false;
    }

    @Override
    public DataType asNullable() {
        // Already nullable when simple, so the union itself is returned.
        if (simple) {
            return this;
        } else {
            return computeComplement();
        }
    }

    @Override
    public DataType asNonNullable() {
        // The mirror of asNullable: a non-simple union is already non-nullable.
        if (!simple) {
            return this;
        } else {
            return computeComplement();
        }
    }

    private DataType computeComplement() {
        Bean[] beans = DataType.getBindings();
        DataType z = this.complement;
        if (z == null) {
            // When simple, the base type is removed; otherwise it is added. For example, {A, base}
            // becomes {A}, and {A, B} becomes {A, B, base}.
            ImmutableSet<AbstractDescriptor> set = simple ?
                    Sets.difference(variables, ImmutableSet.of(TypeFactory.baseType)).immutableCopy() :
                    Sets.union(variables, ImmutableSet.of(TypeFactory.baseType)).immutableCopy();
            // With null bindings and simple set, the result is the members plus the base type
            // instead of the difference.
            if (simple && beans == null) {
                set = Sets.union(variables, ImmutableSet.of(TypeFactory.baseType)).immutableCopy();
            }
            // A one-member result is returned as that member, unless bindings are null; then even
            // a single member goes through getOrCreate.
            if (set.size() == 1) {
                z = set.iterator().next();
                if (beans == null) {
                    z = UnionType.getOrCreate(set);
                }
            } else {
                z = UnionType.getOrCreate(set);
            }
            // Memoized per instance, so the set arithmetic runs at most once while a non-null
            // result is kept.
            this.complement = z;
        }
        return z;
    }

    @Override
    public ValueType3 getKind() {
        return maxType;
    }

    @Override
    public ValueType3 getSecondKind() {
        return minType;
    }

    @Override
    protected Set<AbstractDescriptor> collectSubtypes() {
        return variables;
    }

    @Override
    public boolean matchesValueWith(Object x, boolean checkNullable) {
        // A null value matches only when the union is nullable.
        if (x == null) {
            return isNullable();
        }
        return ValueSetUtil.anyAccepts(variables, x, checkNullable);
    }

    @Override
    public boolean matchesValueStrictWith(Object x, boolean allowJsNull) {
        // Strict matching applies only to two-member unions with allowJsNull, and both members
        // must accept the value; every other case returns false.
        if (allowJsNull && variables.size() == 2) {
            Iterator<AbstractDescriptor> i = variables.iterator();
            AbstractDescriptor a = i.next();
            AbstractDescriptor b = i.next();
            return a.matchesValueStrictWith(x, allowJsNull) &&
                    b.matchesValueStrictWith(x, allowJsNull);
        }
        return false;
    }

    @Override
    public AbstractDescriptor getBase() {
        // With no common upper kind, there is no base type; otherwise the base is a leaf of that
        // kind carrying this union's nullability.
        if (maxType == null) {
            return null;
        }
        return (LeafType) TypeFactory.leaf(maxType).withNullability(simple);
    }

    @Override
    public AbstractDescriptor getBaseNonNull() {
        // Resolution order: null without a lower kind, then getBase when an upper kind exists,
        // then the special case for two constants.
        if (minType == null) {
            return null;
        }
        if (maxType != null) {
            return getBase();
        }
        assert minType == ValueType3.DOUBLE;
        if (!simple && variables.size() == 2) {
            Iterator<AbstractDescriptor> i = variables.iterator();
            AbstractDescriptor a = i.next();
            AbstractDescriptor b = i.next();
            // When two equal-valued constants form a non-simple pair, the member whose value is
            // DOUBLE is returned, or b if a's value is not DOUBLE.
            if (a.isConstant() && b.isConstant() && ValueSetUtil.valuesEqual(a.getConstantValue(), b.getConstantValue(), true)) {
                return a.value == ValueType3.DOUBLE ? a : b;
            }
        }
        return (LeafType) TypeFactory.leaf(minType).withNullability(simple);
    }

    @Override
    protected boolean isSubtypeOfNullable(LeafType y) {
        // Every member must be a subtype of y; one failing member makes the whole union fail.
        return variables.stream().allMatch(x -> x.isSubtypeOf(y));
    }

    @Override
    protected boolean isSubtypeOfUnion(UnionType y) {
        return variables.stream().allMatch(x -> x.isSubtypeOf(y));
    }

}
