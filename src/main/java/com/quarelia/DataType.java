/*
 * Abstract base for value types that can be nullable, a single leaf kind, a union of descriptors,
 * a single constant or a top type. Most queries reduce a type to its set of descriptors through
 * collectSubtypes and test the kind of each one. Subtyping goes through ValueSetUtil.implies, and
 * each instance caches the non-strict answers. Equality is by identity, and hashCode is a
 * per-instance id taken from a shared counter, so the caches and other hashed lookups treat two
 * separately built types as different keys. A static, shared Bean array is exposed through
 * setBindings and getBindings.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * <p>Abstract type representation system.</p>
 *
 * <p><b>Note:</b> this class has a natural ordering that is inconsistent with equals.</p>
 */
public abstract class DataType implements Comparable<DataType>, ValueInfo {

    /**
     * A new TypeWrapper is made on every call, so two calls give two different wrapper objects.
     */
    public final TypeWrapper asWrapper() {
        return new TypeWrapper(this);
    }

    public abstract String describe();

    public final String toString() { return describe(); }

    public abstract String describeQuoted();

    public abstract boolean isTop();

    public abstract boolean isNullable();

    public abstract DataType asNullable();

    public abstract DataType asNonNullable();

    public final DataType withNullability(final boolean canBeNull) {
        return canBeNull? this.asNullable() : this.asNonNullable();
    }

    /**
     * The result is nullable if at least one argument is nullable. With no arguments the stream is
     * empty and anyMatch is false, so the result is the non-nullable form of this. Example: a
     * non-null leaf with one nullable argument gives its nullable form.
     */
    public final DataType nullableIfAny(final DataType... others) {
        return withNullability(Stream.of(others).anyMatch(v -> v.isNullable()));
    }

    public abstract ValueType3 getKind();

    public abstract ValueType3 getSecondKind();

    /**
     * The raw double cast only changes the static type of the same set. It relies on each
     * AbstractDescriptor also being a DataType.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final Set<DataType> getSubtypes() {
        return (Set<DataType>) (Set) this.collectSubtypes();
    }

    protected abstract Set<AbstractDescriptor> collectSubtypes();

    /**
     * Each descriptor that has a kind is replaced by the plain leaf for that kind, and descriptors
     * with no kind are kept as they are. The type is then rebuilt from that set, and nullability
     * is copied back from this. The assertion checks that the result still contains this.
     */
    public final DataType simplify() {
        Set<AbstractDescriptor> set = this.collectSubtypes();
        set = set.stream().map(v -> {
            final ValueType3 value = v.value;
            return value != null? TypeFactory.leaf(value) : v;
        }).collect(Collectors.toSet());
        final DataType type = TypeFactory.fromTypeSet(set);
        final DataType result = type.nullableIfAny(this);
        assert result.isSupertypeOf(this);
        return result;
    }

    /**
     * A top type is never kindless, whatever getKind returns for it.
     */
    public boolean isKindless() {
        return (!this.isTop()) && (this.getKind() == null);
    }

    public boolean isKindlessNullable() {
        return (!this.isTop()) && (this.getSecondKind() == null);
    }

    public abstract AbstractDescriptor getBase();
    public abstract AbstractDescriptor getBaseNonNull();

    /**
     * The non-coercing match; matchesValueCoerced passes true to the same implementation.
     */
    public final boolean matchesValue(final Object value) {
        return this.matchesValueWith(value, false);
    }

    public final boolean matchesValueCoerced(final Object value) {
        return this.matchesValueWith(value, true);
    }

    abstract boolean matchesValueWith(final Object value, final boolean coerce);

    public abstract boolean isNumeric();

    public final boolean matchesExactValue(final Object value) {
        return this.matchesValueStrictWith(value, false);
    }
    public final boolean matchesStrictValue(final Object value) {
        return this.matchesValueStrictWith(value, true);
    }

    abstract boolean matchesValueStrictWith(final Object value, final boolean coerce);

    public final boolean isSupertypeOf(final DataType other) {
        return other.isSubtypeOf(this);
    }

    /**
     * The result is computed once for each argument and cached on this instance. Because equals is
     * identity, a type that is structurally the same but a separate object gets its own cache
     * entry.
     */
    public final boolean isSubtypeOf(final DataType other) {
        return this.subtypeCache.computeIfAbsent(other, this.subtypeCheck);
    }

    /**
     * The map is per instance and is never cleared, so it grows with each distinct type this is
     * compared against.
     */
    private final Map<DataType, Boolean> subtypeCache = new StrictConcurrentHashMap<>();

    private final Function<DataType, Boolean> subtypeCheck = this::isSubtypeOfLoose;

    /**
     * ValueSetUtil.implies gets the candidate supertype first, then this, with the strict flag
     * off.
     */
    private final boolean isSubtypeOfLoose(final DataType other) {
        return ValueSetUtil.implies(other, this, false);
    }

    /**
     * Unlike isSubtypeOf, this strict check is not cached and calls ValueSetUtil.implies every
     * time.
     */
    public final boolean isSubtypeOfStrict(final DataType other) {
        return ValueSetUtil.implies(other, this, true);
    }

    private final boolean isSubtypeOfImpl(final DataType other) {
        // Bail out on easy cases:
        if (this.equals(other)) return true;
        if (other instanceof SingleValueSet) return false;       // Constants are never supertypes.

        // Bail out if *this is nullable and other is not:
        if (this.isNullable()) {
            if (other.isNullable()) {
                if (this.isTop()) {
                    return true;
                } else {
                    return this.asNonNullable().isSubtypeOf(other);
                }
            } else return false;
        }

        // Compare nullable with non-nullable:
        if (other.isNullable()) {
            return this.isSubtypeOf(other.asNonNullable());
        }

        // From here on, we have two different non-nullable specializers.

        // Compare with a leaf or with a union:
        if (other instanceof LeafType) return this.isSubtypeOfNullable((LeafType) other);
        if (other instanceof UnionType) return this.isSubtypeOfUnion  ((UnionType) other);

        throw new AssertionError();
    }

    protected abstract boolean isSubtypeOfNullable(final LeafType other);
    protected abstract boolean isSubtypeOfUnion(final UnionType other);

    public final boolean isUnion()           { return (this instanceof UnionType); }
    public final boolean isNonNullUnion()    { return this.isUnion() && !this.isNullable(); }
    public final boolean isConstant()        { return (this instanceof SingleValueSet); }
    /**
     * Throws IllegalStateException unless this is a SingleValueSet; callers should check
     * isConstant first.
     */
    public final Object getConstantValue() {
        if (!this.isConstant()) throw new IllegalStateException();
        return ((SingleValueSet) this).value;
    }
    public final boolean isNonNullConstant() { return this.isConstant() && !this.isNullable(); }
    public final boolean isBase()            { return (this instanceof AbstractDescriptor); }

    public final boolean isSameAs(final DataType other) {
        return this.isSupertypeOf(other);
    }

    public final boolean isTypeOfSubset() { return this.isSameAs(TypeFactory.getSubsetType()); }
    public final boolean isTypeOfAny()   { return this.isSameAs(TypeFactory.date()); }
    public final boolean isTypeOfAnyOf()  { return this.isSameAs(TypeFactory.string()); }
    public final boolean isTypeOfEmpty() { return this.isSameAs(TypeFactory.doubleValue2()); }
    public final boolean isTypeOfNull()  { return this.isSameAs(TypeFactory.longValue2()); }
    public final boolean isTypeOfVoid()  { return this.isSameAs(TypeFactory.subset()); }

    public final boolean isTypeOfUnknown() { return this.isSameAs(TypeFactory.getDoubleOrLong());           }

    /**
     * A descriptor with no kind never equals the kind asked for, so it never makes this true.
     */
    private boolean hasKind(final ValueType3 value) {
        return this.collectSubtypes().stream().anyMatch(v -> v.value == value);
    }

    public final boolean isBoolean() { return hasKind(ValueType3.BOOLEAN); }
    public final boolean isDate   () { return hasKind(ValueType3.DATE   ); }
    public final boolean isString () { return hasKind(ValueType3.STRING ); }
    public final boolean isDouble () { return hasKind(ValueType3.DOUBLE ); }
    public final boolean isLong   () { return hasKind(ValueType3.LONG   ); }
    public final boolean isSubset () { return hasKind(ValueType3.SUBSET); }
    public final boolean isNumber () { return this.isDouble() || this.isLong(); }
    /**
     * Example: a union of LONG and DOUBLE is a number but not a whole number, and LONG alone is
     * both.
     */
    public final boolean isWholeNumber() { return this.isLong() && !this.isDouble(); }
    /**
     * Every descriptor must have a numeric kind. An empty descriptor set gives true, because
     * allMatch on an empty stream is true.
     */
    public final boolean isStrict () { return this.collectSubtypes().stream().allMatch(v -> v.value != null && v.value.isNumeric()); }
    /**
     * A top type counts as string-compatible even though it has no STRING descriptor.
     */
    public final boolean isStringCompatible() { return this.isTop() || this.isString(); }

    public final boolean isSubtypeOfDirect (final DataType other) { return this.isSubtypeOf      (other); }
    public final boolean isSubtypeOfStrictly(final DataType other) { return this.isSubtypeOfStrict(other); }

    /**
     * The predicates in this group each test isSubtypeOf against one fixed TypeFactory type, so
     * every answer goes into this instance's cache keyed by that type.
     */
    public final boolean isDouble2                      () { return this.isSubtypeOfDirect (TypeFactory.nullableBoolean     ()); }
    public final boolean isLongOrDouble                 () { return this.isSubtypeOfDirect (TypeFactory.getDateType      ()); }
    public final boolean isSetLike                      () { return this.isSubtypeOfDirect (TypeFactory.getStringType     ()); }
    public final boolean isDoubleLike                   () { return this.isSubtypeOfDirect (TypeFactory.getDoubleType    ()); }
    public final boolean isDateLike                     () { return this.isSubtypeOfDirect (TypeFactory.getLongType      ()); }
    public final boolean isBooleanLike                  () { return this.isSubtypeOfDirect (TypeFactory.nullableSubset         ()); }
    public final boolean isSubsetLike                   () { return this.isSubtypeOfDirect (TypeFactory.getNullableDoubleOrLong     ()); }

    /**
     * This one uses the strict, uncached subtype check.
     */
    public final boolean isStrictSubtypeOf         () { return this.isSubtypeOfStrictly(TypeFactory.getLongType  ()); }

    public final boolean isTypeOf        () { return this.isSubtypeOfDirect(TypeFactory.getSubsetType  ()); }
    public final boolean isTypeOfNumber () { return this.isSubtypeOfDirect(TypeFactory.date  ()); }
    public final boolean isTypeOfDate   () { return this.isSubtypeOfDirect(TypeFactory.string  ()); }
    public final boolean isTypeOfBoolean() { return this.isSubtypeOfDirect(TypeFactory.doubleValue2()); }
    public final boolean isTypeOfString () { return this.isSubtypeOfDirect(TypeFactory.longValue2 ()); }
    public final boolean isTypeOfDouble () { return this.isSubtypeOfDirect(TypeFactory.subset    ()); }
    public final boolean isTypeOfLong   () { return this.isSubtypeOfDirect(TypeFactory.getDoubleOrLong       ()); }

    public final boolean isNonNullable() { return !this.isNullable(); }
    public final boolean isTopType() { return this.isTop(); }
    public final boolean isNotNullable() { return this.isNonNullable(); }

    /**
     * The predicate keeps some descriptors and the type is rebuilt from them. The assertion
     * requires at least one match, which is why each as-method first asserts that the kind is
     * present.
     */
    private DataType filterSubtypes(final Predicate<AbstractDescriptor> filter) {
        final Set<AbstractDescriptor> matches = this.collectSubtypes().stream().filter(filter).collect(Collectors.toSet());
        assert matches.size() > 0;
        return TypeFactory.fromTypeSet(matches);
    }

    private DataType filterKind(final ValueType3 value)
        { return this.filterSubtypes(v -> v.value == value); }

    /**
     * Example: asBoolean on a union of BOOLEAN and STRING keeps only the BOOLEAN descriptor and
     * rebuilds the type from it.
     */
    public DataType asBoolean() { assert this.isBoolean(); return this.filterKind(ValueType3.BOOLEAN); }
    public DataType asDate()    { assert this.isDate   (); return this.filterKind(ValueType3.DATE   ); }
    public DataType asString()  { assert this.isString (); return this.filterKind(ValueType3.STRING ); }
    public DataType asDouble()  { assert this.isDouble (); return this.filterKind(ValueType3.DOUBLE ); }
    public DataType asLong()    { assert this.isLong   (); return this.filterKind(ValueType3.LONG   ); }
    public DataType asSubset()  { assert this.isSubset (); return this.filterKind(ValueType3.SUBSET ); }

    /**
     * Descriptors with no kind are dropped first, then any whose kind is not numeric.
     */
    public DataType asNumber() {
        assert this.isNumber();
        return this.filterSubtypes(v -> {
            if (v.value == null) return false;
            if (!v.value.isNumeric()) return false;
            return true;
        });
    }

    /**
     * Both getters pass a fixed constant through numberOf, so the Number returned has whichever of
     * Double or Long this type accepts.
     */
    public Number getLongZero    () { return this.numberOf((Number) 0L  ); }
    public Number getDoubleOne() { return this.numberOf((Number) 1.0); }

    /**
     * The number is returned unchanged if it already matches. Otherwise it is converted, and
     * DOUBLE is checked before LONG. Example: getLongZero on a type that holds only DOUBLE fails
     * the exact match for 0L, so it returns 0.0 as a Double.
     */
    private Number numberOf(final Number number) {
        assert (number instanceof Double) || (number instanceof Long);

        // If this type matches number: return number:
        if (this.matchesValue     (number)) return number;
        // A coerced match is asserted before converting, so the conversion only runs for numbers
        // that coercion would accept.
        assert this.matchesValueCoerced(number);

        // Convert to double/long as required:
          Number outcome = null;
          if (this.isDouble()) { outcome = new Double(number.doubleValue()); }
          else
          if (this.isLong()) { outcome = new Long  (number.longValue  ()); }
          else {
              throw new AssertionError();
          }

        assert this.matchesValue(outcome);
        return outcome;
    }

    @Override
    public final boolean equals(final Object other) {
        // Identity equality, which the subtype cache and the singleton LeafType instances rely on.
        return (this == other);
    }

    @Override
    public final int hashCode() {
        // Each instance gets a unique id, which matches identity equality.
        return this.id;
    }

    /**
     * One counter shared by every DataType. Atomic increments keep ids distinct even when types
     * are built on several threads.
     */
    private final static AtomicInteger idCounter = new AtomicInteger(0);

    private final int id = idCounter.getAndIncrement();

    @Override
    public final int compareTo(final DataType other) {
        // Distinct objects with the same describe() text compare as 0 yet are not equal, which is
        // the inconsistency the class comment notes.
        return
            this == other
            ? 0
            : this.describe().compareTo(other.describe());
    }

    public static void setBindings(Bean[] bindings) {
        // The array is static and shared by all types; this replaces the reference and does not
        // copy the array.
        DataType.bindings = bindings;
    }

    public static Bean[] getBindings() {
        return bindings;
    }

    static {
        // The field declaration below has no initializer, so the five-slot array set during class
        // initialization is not overwritten afterwards.
        if (getBindings() == null) {
            setBindings(new Bean[5]);
        }
    }

    private static Bean[] bindings;
}
