/*
 * Leaf type for a single ValueType3 kind, either nullable or not. The constructor is private, and
 * a static block creates exactly one nullable and one non-nullable instance per kind and stores
 * them in two enum maps. LeafType.of, asNullable and asNonNullable only ever hand out those shared
 * instances, which fits DataType's identity-based equality. Values are matched by kind, with
 * optional numeric coercion. For subtyping, a leaf reports false against another leaf and is a
 * subtype of a union when it is a subtype of any member.
 */
package com.quarelia;

import com.quarelia.util.Messages;

import java.util.EnumMap;

final class LeafType extends AbstractDescriptor {

    /**
     * Both maps are filled only in the static block and are read from then on.
     */
    private static final EnumMap<ValueType3, LeafType> nullableCache = new EnumMap<>(ValueType3.class);
    private static final EnumMap<ValueType3, LeafType> nonNullableCache = new EnumMap<>(ValueType3.class);

    /**
     * describeQuoted reads entries 0 and 1 of this array.
     */
    private static final String[] strings;

    // Decodes the class's string constants.
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String encoded = "";
        final int encodedLength = encoded.length();
        int chunkLength = 4;
        int offset = -1;
        if (encodedLength > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do {
                final int key;
                switch (i % 7) {
                    case 0: key = 119; break;
                    case 1: key = 45; break;
                    case 2: key = 27; break;
                    case 3: key = 124; break;
                    case 4: key = 63; break;
                    case 5: key = 1; break;
                    default: key = 25; break;
                }
                chars[i] = (char) (chars[i] ^ (30 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(offset);
        }
        strings = decoded;
    }

    /**
     * Returns the shared instance from the cache chosen by canBeNull; the kind must not be null.
     */
    static LeafType of(final ValueType3 use2, final boolean canBeNull) {
        assert use2 != null;
        return (canBeNull? nullableCache : nonNullableCache).get(use2);
    }

    static {
        // Two leaves are built for each enum constant, so every lookup by kind finds an entry once
        // the class is initialized.
        for (final ValueType3 kind : ValueType3.values()) {
            nullableCache   .put(kind, new LeafType(kind, true));
            nonNullableCache.put(kind, new LeafType(kind, false));
        }
    }

    final boolean nullable;

    private LeafType(final ValueType3 use2, final boolean nullable) {
        super(use2);
        assert use2 != null;
        this.nullable = nullable;
    }

    @Override
    public String describe() {
        String s = value.getName();
        if (this.nullable) {
            s = "" + s;
        }
        return s;
    }

    /**
     * The nullable form passes the kind name and the two constants to Messages.format; the
     * non-nullable form is just the name.
     */
    @Override
    public String describeQuoted() {
        final String name = value.getName();
        return this.nullable
            ? Messages.format(strings[1], name, strings[0])
            : name;
    }

    @Override public boolean isTop() { return false; }
    @Override public boolean isNullable() { return this.nullable; }
    @Override public boolean isNumeric() { return value.isNumeric(); }

    /**
     * Returns this or its cached counterpart and never builds a new instance.
     */
    @Override
    public LeafType asNullable() {
        return this.nullable? this : LeafType.nullableCache.get(value);
    }

    @Override
    public LeafType asNonNullable() {
        return this.nullable? LeafType.nonNullableCache.get(value) : this;
    }

    // Null matches only a nullable type. Otherwise the value matches if its kind
    // equals this type's kind or, when coercing, if both kinds are numeric and
    // the number fits this type's kind.
    @Override
    boolean matchesValueWith(final Object value, boolean strict) {
        if (value == null) {
            return this.isNullable();
        } else {
            final ValueType3 ownKind = this.value;
            // The parameter named strict plays the coerce role from DataType. Example: a DOUBLE
            // leaf given a Long passes only when strict is true and fitsType accepts the number.
            final ValueType3 valueKind = ValueType3.kindOf(value);
            return
                (ownKind == valueKind)
                ||
                (strict && ownKind.isNumeric() && valueKind.isNumeric() && ValueSetUtil.fitsType(ownKind, (Number) value));
        }
    }

    // Exact value matches on leaf types always return false.
    @Override
    boolean matchesValueStrictWith(final Object value, boolean strict) {
        return false;
    }

    /**
     * Always reports false when compared with another leaf.
     */
    @Override
    protected boolean isSubtypeOfNullable(final LeafType other) {
        return false;
    }

    @Override
    protected boolean isSubtypeOfUnion(final UnionType other) {
        // Each member test goes through isSubtypeOf, so the answers are cached on this shared leaf
        // instance.
        return other.variables.stream().anyMatch(v -> this.isSubtypeOf(v));
    }

}
