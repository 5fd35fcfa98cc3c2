/*
 * Unchecked exception that carries an out-of-range value and its index with the message.
 */
package com.quarelia;

public class ValueRangeException extends IllegalStateException {
    final public double value;
    final public int index;
    public ValueRangeException(double value, int index, String dummy) { super(dummy); this.value = value; this.index = index; }
}
