/*
 * Holds an Integer value, and setValue replaces it with a boxed int.
 */
package com.quarelia;

class IntegerValueHolder extends ValueHolder5<Integer> {
    IntegerValueHolder(Integer value) {
        super(value);
    }

    @Override
    public void setValue(int newValue) {
        this.value = newValue;
    }
}
