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

    public static final Truth TRUE = new TextUtils();
    public static final Truth FALSE = new Falsehood();

}
