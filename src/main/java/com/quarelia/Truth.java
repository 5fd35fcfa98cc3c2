package com.quarelia;

/**
 * A {@link Predicate2} that matches {@link Key2}s.
 */
abstract public class Truth extends Predicate2<Key2> {

    @Override
    abstract Truth with(Key2 key);

    abstract Truth and(Truth other);

    @Override
    public abstract Truth copy();

    /** The selectors' name for {@link #contains}. */
    public final boolean accepts(Key2 key) {
        return contains(key);
    }

    /** The clauses' name for {@link #contains}, beside {@link Operation2#matchesPredicate} and {@link Scope2#matchesPath}. */
    public final boolean matchesKey(Key2 key) {
        return contains(key);
    }

    /** Whether this is the truth that matches every key, as {@link Operation2#matchesAll} is for the options. */
    public boolean matchesAll() {
        return this == TRUE;
    }

    /** The selectors' name for {@link #print}. */
    public final void dump(String indent) {
        print(indent);
    }

    public static final Truth TRUE = new Tautology();
    public static final Truth FALSE = new Falsehood();

}
