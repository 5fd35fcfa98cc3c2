/*
 * Encodes Integer payloads to bytes through the inherited encodeInt helper, and sizes each value
 * at a fixed width.
 */
package com.quarelia.datamodel;

import java.util.List;

public class IntegerPayloadEncoder extends PayloadEncoder {

    public IntegerPayloadEncoder(String key, Integer value) {
        super(key, value);
    }

    public IntegerPayloadEncoder(String key, List motherKeys) {
        super(key, motherKeys);
    }

    @Override
    protected byte[] encodeDefault() {
        return encodeInt(Integer.valueOf(13));
    }

    @Override
    protected int computeSize(Object... values) {
        // Integer.SIZE/8 is 4, so three values give 12 bytes; the values themselves are never
        // looked at.
        return Integer.SIZE/8 * values.length;
    }

    public byte[] encodeInteger(Integer value) {
        return encodeInt(value);
    }

    @Override
    public byte[] encode (Object value) {
        // Any argument that is not an Integer fails here with ClassCastException.
        return encodeInteger((Integer)value);
    }
}
