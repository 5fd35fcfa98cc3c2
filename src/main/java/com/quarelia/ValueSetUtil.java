/*
 * Static helpers for reasoning about value descriptors and data types. They answer nullability and
 * membership questions over descriptor sets, find a shared value type, and compare values with
 * optional numeric conversion. They also rewrite descriptor sets into a reduced form and test
 * whether one data type implies another. simplify chains stripNegations and mergeBooleans until
 * neither changes the set. That set holds nullability in two forms: a nullable member, or a
 * separate TypeFactory.baseType member. Numeric cross-type checks in valuesEqual, impliesNonNull
 * and fitsType only apply when autoConvert is set.
 */
package com.quarelia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

class ValueSetUtil {

    /**
     * Stops at the first nullable descriptor, so an empty set gives false.
     */
    static boolean anyIsFlagged(Set<AbstractDescriptor> ds) {
        for (AbstractDescriptor d : ds)
            if (d.isNullable())
                return true;
        return false;
    }

    static boolean anyAccepts(Set<AbstractDescriptor> ds, Object value, boolean autoConvert) {
        for (AbstractDescriptor d : ds)
            if (d.matchesValueWith(value, autoConvert))
                return true;
        return false;
    }

    /**
     * Top descriptors are skipped, so a set that is empty or all top returns null, the same result
     * as a type conflict.
     */
    static ValueType3 commonType(Set<AbstractDescriptor> ds, boolean allowNumericTypeCoercion) {
        ValueType3 t = null;
        boolean first = true;
        for (AbstractDescriptor d : ds) {
            if (d.isTop())
                continue;
            ValueType3 u = d.value;
            assert u != null;
            if (first) {
                t = u;
                first = false;
            } else {
                // For example, {LONG, DOUBLE} with coercion merges to DOUBLE. {LONG, BOOLEAN}
                // returns null whether or not coercion is allowed.
                if (u != t) {
                    if (!allowNumericTypeCoercion)
                        return null;
                    if (!u.isNumeric() || !t.isNumeric())
                        return null;
                    t = mergeType(u, t);
                }
            }
        }
        return t;
    }

    /**
     * Two distinct numeric types always widen to DOUBLE, whatever their order.
     */
    static ValueType3 mergeType(ValueType3 a, ValueType3 b) {
        assert a.isNumeric() && b.isNumeric();
        if (a == b)
            return a;
        return ValueType3.DOUBLE;
    }

    static void checkValueType(Object value) {
        assert value == null || ValueType3.typeOf(value) != null;
    }

    static boolean valuesEqual(Object value1, Object value2, boolean autoConvert) {
        if (value1 == value2) // covers values being the same singleton instance, or both being null
            return true;
        if (value1 == null || value2 == null)
            return false;
        ValueType3 type1 = ValueType3.typeOf(value1);
        ValueType3 type2 = ValueType3.typeOf(value2);
        if (type1 == type2)
            return value1.equals(value2);
        // Both the double and the long views must agree. Long 3 and Double 3.0 match on both. Long
        // 2^53+1 rounds to the double 2^53, but the long view of Double 2^53 differs, so they are
        // unequal.
        if (autoConvert && type1.isNumeric() && type2.isNumeric())
            return ((Number) value1).doubleValue() == ((Number) value2).doubleValue() && ((Number) value1).longValue() == ((Number) value2).longValue();
        return false;
    }

    /**
     * Returns the set unchanged when it is already reduced. Otherwise it applies the rewrites and
     * recurses on the result until neither helper reports a change. An empty set passes every
     * check and is returned as is.
     */
    static Set<AbstractDescriptor> simplify(Set<AbstractDescriptor> ds) {
        if (ds.size() == 1)
            return ds;
        if (ds.size() >= 2 && ds.stream().allMatch(d -> d instanceof LeafType && !d.isNullable()))
            return ds;
        // Top members are tolerated here only when at least three members are present. A
        // two-member mix falls through to the pair check below.
        if (ds.size() >= 3 && ds.stream().allMatch(d -> d.isTop() || d instanceof LeafType && !d.isNullable()))
            return ds;
        // A pair made of TypeFactory.baseType and a leaf or top descriptor collapses to a single
        // nullable version of the leaf.
        if (isNullOrRangePair(ds))
            return unwrapRange(ds);
        boolean find = false;
        {
            Set<AbstractDescriptor> o = stripNegations(ds);
            if (o != null) {
                ds = o;
                find = true;
            }
        }
        {
            Set<AbstractDescriptor> o = mergeBooleans(ds);
            if (o != null) {
                ds = o;
                find = true;
            }
        }
        // The recursion ends because each helper returns null when its rewrite reproduces its
        // input.
        if (find) // restart
            return simplify(ds);
        return ds;
    }

    private static boolean isNullOrRangePair(Set<AbstractDescriptor> ds) {
        return ds.size() == 2 && ds.contains(TypeFactory.baseType) && ds.stream().allMatch(d -> d.isTop() || d instanceof LeafType);
    }

    private static Set<AbstractDescriptor> unwrapRange(Set<AbstractDescriptor> ds) {
        // The pair check guarantees a LeafType member, so the AssertionError marks a broken
        // precondition.
        LeafType d = (LeafType) ds.stream().filter(x -> x instanceof LeafType).findAny().orElseThrow(AssertionError::new);
        return Collections.singleton(d.asNullable());
    }

    /**
     * Top members are dropped and nullable ones replaced by their non-nullable form. If any of
     * either was seen, one TypeFactory.baseType member is added in their place. Returns null when
     * nothing qualified.
     */
    private static Set<AbstractDescriptor> stripNegations(Set<AbstractDescriptor> ds) {
        boolean find = false;
        Set<AbstractDescriptor> rs = new HashSet<>();
        for (AbstractDescriptor d : ds) {
            if (d.isTop()) {
                find = true;
                continue;
            }
            if (d.isNullable()) {
                find = true;
                d = d.asNonNullable();
            }
            rs.add(d);
        }
        if (!find)
            return null;
        rs.add(TypeFactory.baseType);
        // This equality check stops simplify from looping when the rewrite gives back the same
        // set.
        if (ds.equals(rs))
            return null;
        return rs;
    }

    /**
     * Folds members that subsume one another, keeping the supertype. It also merges the true and
     * false boolean constants into the full BOOLEAN leaf. Returns null if nothing folded or the
     * result equals the input.
     */
    private static Set<AbstractDescriptor> mergeBooleans(Set<AbstractDescriptor> ds) {
        boolean find = false;
        HashSet<AbstractDescriptor> rs = new HashSet<>();
        main:
        for (AbstractDescriptor d : ds) {
            // Iterates over a copy because rs is modified inside the loop.
            for (AbstractDescriptor r : new HashSet<>(rs)) {
                if (d.isSupertypeOf(r)) {
                    rs.remove(r);
                    rs.add(d);
                    find = true;
                } else if (r.isSupertypeOf(d)) {
                    find = true;
                } else if (r.value == ValueType3.BOOLEAN && d.value == ValueType3.BOOLEAN) {
                    assert r.isConstant() && d.isConstant() && (r.matchesExactValue(Boolean.TRUE) && d.matchesExactValue(Boolean.FALSE) || r.matchesExactValue(Boolean.FALSE) && d.matchesExactValue(Boolean.TRUE));
                    rs.remove(r);
                    rs.add(TypeFactory.leaf(ValueType3.BOOLEAN));
                    find = true;
                } else
                    continue;
                // Once d has been folded into or absorbed by one member, it is not added
                // separately.
                continue main;
            }
            rs.add(d);
        }
        if (!find)
            return null;
        if (ds.equals(rs))
            return null;
        return rs;
    }

    /**
     * Nullability is settled first. A nullable p implies TypeFactory.baseType, while a
     * non-nullable p never implies a nullable q. Any remaining comparison is done on the
     * non-nullable forms.
     */
    static boolean implies(DataType p, DataType q, boolean autoConvert) {
        if (p == q)
            return true;
        if (p == TypeFactory.baseType)
            return false;
        if (p.isNullable()) {
            if (q == TypeFactory.baseType)
                return true;
        } else if (q.isNullable()) // p is nonnull but q allows nulls
            return false;
        return impliesNonNull(p.asNonNullable(), q.asNonNullable(), autoConvert);
    }

    private static boolean impliesNonNull(DataType p, DataType q, boolean autoConvert) {
        assert !p.isNullable() && !q.isNullable();
        if (p == q)
            return true;
        if (p instanceof SingleValueSet) {
            if (q instanceof SingleValueSet) {
                SingleValueSet cp = (SingleValueSet) p;
                SingleValueSet cq = (SingleValueSet) q;
                // Distinct constants of the same kind never imply each other, since identical ones
                // were caught by p == q.
                if (cp.getKind() == cq.getKind())
                    return false;
                if (autoConvert && cp.getKind().isNumeric() && cq.getKind().isNumeric()) {
                    // For example, Long 2 against Double 2.0 gives equal doubles, and 2.0 is
                    // integral, so it fits LONG and the result is true.
                    return ((Number) cp.value).doubleValue() == ((Number) cq.value).doubleValue() && fitsType(cp.getKind(), ((Number) cq.value));
                } else
                    return false;
            } else
                return false;
        }
        if (p instanceof LeafType && q instanceof LeafType)
            return false;
        // A union q requires p to imply every member, while a union p needs only one member that
        // implies q.
        if (q instanceof UnionType) {
            return ((UnionType) q).variables.stream().allMatch(x -> impliesNonNull(p, x, autoConvert));
        }
        if (p instanceof UnionType) {
            return ((UnionType) p).variables.stream().anyMatch(x -> impliesNonNull(x, q, autoConvert));
        }
        // Only a leaf p against a constant q is left. Any other pairing throws an AssertionError.
        if (p instanceof LeafType && q instanceof SingleValueSet) {
            LeafType dp = (LeafType) p;
            SingleValueSet dq = (SingleValueSet) q;
            if (dp.value == dq.getKind())
                return true;
            if (autoConvert && dp.value.isNumeric() && dq.getKind().isNumeric()) {
                return fitsType(dp.value, ((Number) dq.value));
            } else
                return false;
        } else
            throw new AssertionError();
    }

    static boolean fitsType(ValueType3 type, Number n) {
        // For a Long, the round trip through double must be exact. Long.MAX_VALUE becomes 2^63,
        // and casting that back saturates to Long.MAX_VALUE, so the round trip passes and only the
        // explicit 2^63 test rejects it.
        if (type == ValueType3.DOUBLE) {
            if (n instanceof Double)
                return true;
            else if (n instanceof Long)
                return (long) (double) n.longValue() == n.longValue() && (double) n.longValue() != 0x1p63;
            else
                return false;
        } else {
            // Any type other than DOUBLE is checked as an integer type: a Double fits only when it
            // has no fractional part.
            if (n instanceof Long)
                return true;
            else if (n instanceof Double)
                return Math.rint(n.doubleValue()) == n.doubleValue();
            else
                return false;
        }
    }

    /**
     * Defaults to DOUBLE. It returns LONG only when the union is LONG or DOUBLE and every argument
     * is date-like.
     */
    static ValueType3 inferType(DataType... ds) {
        if (ds == null || ds.length == 0)
            return ValueType3.DOUBLE;
        DataType u = TypeFactory.unionOf(ds);
        if (u.isDouble() || u.isLong()) {
            u.asNumber();
            if (Stream.of(ds).allMatch(d -> d.isDateLike()))
                return ValueType3.LONG;
        }
        return ValueType3.DOUBLE;
    }
}
