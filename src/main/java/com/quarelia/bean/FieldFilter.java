/*
 * Base for predicates over bean fields, with static factories that build filters from sets of
 * fields or combine filters. Subclasses implement accepts. affectsClass caches, per bean class,
 * whether any of its fields is rejected. toFilter turns a filter into the ExclusionBase form.
 */
package com.quarelia.bean;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class FieldFilter {
    /**
     * Replaced on each write rather than changed in place, so a map already read never changes. It
     * starts as the immutable empty map, which is why writes copy it.
     */
    private Map<Class, Boolean> cache;
    public static final FieldFilter DEFAULT;
    /**
     * Mirrors the assert statement: when assertions are off, the factories skip their
     * empty-argument checks.
     */
    static final boolean assertionsDisabled;
    
    static {
        assertionsDisabled = !FieldFilter.class.desiredAssertionStatus();
        DEFAULT = new AllFieldsFilter();
    }
    
    public FieldFilter() {
        super();
        this.cache = Collections.emptyMap();
    }
    
    public abstract boolean accepts(final Field p0);
    
    public boolean isTrivial() {
        return false;
    }
    
    public final boolean affectsClass(final Class<? extends Bean> clazz) {
        Boolean b = this.cache.get(clazz);
        if (b == null) {
            b = this.computeAffectsClass(clazz);
            // On a miss, copies the map, adds the new entry and swaps the reference.
            final HashMap changes = new HashMap(this.cache);
            changes.put(clazz, b);
            this.cache = changes;
        }
        return b;
    }
    
    private boolean computeAffectsClass(final Class<? extends Bean> clazz) {
        // True when at least one field of the class is rejected. A class with no fields gives
        // false, since allMatch over an empty stream is true.
        return !BeanUtils3.getFields(clazz).stream().allMatch(field -> this.accepts(field));
    }
    
    public final ExclusionBase toFilter() {
        // Trivial filters share the one defaultAdapter instead of each getting a new wrapper.
        // isTrivial is false unless a subclass overrides it.
        if (this.isTrivial()) {
            return ExclusionBase.defaultAdapter;
        }
        return new ExclusionFilter(this);
    }

    /**
     * Returns this filter in the form in which copies and comparisons of beans take it.
     */
    public ExclusionBase getTransport() {
        return this.toFilter();
    }
    
    private static Set<Field> toSet(final Field... array) {
        final Set<Field> set = new HashSet<Field>(array.length);
        for (final Field field : array) {
            set.add(field);
        }
        return set;
    }
    
    public static Set<Field> fieldsNamed(final Class clazz, final String... array) {
        final Set<Field> set = new HashSet<Field>(array.length);
        for (final String s : array) {
            set.add(BeanUtils3.getField(clazz, s));
        }
        return set;
    }
    
    public static FieldFilter union(final Collection<Field>... array) {
        if (!FieldFilter.assertionsDisabled && array.length <= 0) {
            throw new AssertionError();
        }
        Set<Field> set;
        // A single Set is used as it is, without a copy, so later changes to it reach the filter.
        // Otherwise all the collections merge into a new set, and duplicates collapse.
        if (array.length == 1 && array[0] instanceof Set) {
            set = (Set<Field>)array[0];
        }
        else {
            set = new HashSet<Field>();
            for (final Collection<Field> collection : array) {
                set.addAll(collection);
            }
        }
        return new ExcludedFieldFilter(set);
    }
    
    public static FieldFilter excluding(final Field... array) {
        if (!FieldFilter.assertionsDisabled && array.length <= 0) {
            throw new AssertionError();
        }
        return union(toSet(array));
    }
    
    public static FieldFilter including(final Class clazz, final String... array) {
        if (!FieldFilter.assertionsDisabled && array.length <= 0) {
            throw new AssertionError();
        }
        return union(fieldsNamed(clazz, array));
    }
    
    public static FieldFilter excluding(final Class clazz, final String... array) {
        return excluding(clazz, fieldsNamed(clazz, array));
    }
    
    /** All the fields of the class but the named one: the same as {@link #excluding(Class, String...)}. */
    public static FieldFilter excludingField(final Class clazz, final String name) {
        return excluding(clazz, name);
    }
    
    public static FieldFilter excluding(final Class<? extends Bean> clazz, final Set<Field> set) {
        final Set<Field> set2 = new HashSet<Field>();
        // Keeps each field of the class that is not in set. For example, fields a, b and c with
        // set {b} pass {a, c} to union.
        for (final Field field : BeanUtils3.getFields(clazz)) {
            if (!set.contains(field)) {
                set2.add(field);
            }
        }
        return union(set2);
    }
    
    public static CompositeFieldFilter combine(final FieldFilter... array) {
        // Returns a CompositeFieldFilter, so callers can add more filters later through
        // addFilters.
        return new VarargsFieldFilter(array);
    }
}
