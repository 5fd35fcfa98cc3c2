/*
 * Check box carrying a fixed, non-null value; passing null throws IllegalArgumentException.
 */
package com.quarelia;

public class ValueItem2<VT> extends ThemedCheckBox {
    public final VT value;

    public ValueItem2(String string, boolean bln, VT object) {
        super(string, bln);
        if (null == object) {
            throw new IllegalArgumentException(errorMessage);
        }
        this.value = object;
    }

    private static final String errorMessage = "".intern();
}
