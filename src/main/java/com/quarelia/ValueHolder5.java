package com.quarelia;

/**
 * A holder of one value that is set from an int (IntegerValueHolder). It stands beside {@link ValueHolder}, the
 * bounds list of named items, which cannot hold a plain value.
 */
abstract class ValueHolder5<T> {

    protected T value;

    protected ValueHolder5(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public abstract void setValue(int newValue);
}
