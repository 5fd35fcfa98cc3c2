/*
 * Encodes Double values into bytes for a named field, one value or a list, with 8 bytes counted
 * per value.
 */
package com.quarelia.datamodel;

import java.util.List;

public class DoubleEncoder extends ValueEncoder {
    public DoubleEncoder(String name, Double value) {super (name, value);}

    public DoubleEncoder(String name, List values) {super(name, values);}

    @Override
    public byte[] getBytes() {return encode(Integer.valueOf(14));}

    @Override
    protected int byteSize(Object... values) {
        return 8*values.length;
    }

    @Override
    protected byte[] encode(Object value) {return encodeDouble((Double)value);}

    protected byte[] encodeDouble(Double value) {
        return encode(value);
    }
}
