/*
 * Encoder that writes no payload: encode and encodeDefault both give null and every size is zero,
 * so only the key reaches the parent.
 */
package com.quarelia.datamodel;

public class NullPayloadEncoder extends PayloadEncoder {

    public NullPayloadEncoder(String key) {
        super(key);
    }

    @Override
    protected byte[] encode(Object value) {
        return null;
    }

    @Override
    protected byte[] encodeDefault() {
        return null;
    }

    @Override
    protected int computeSize(Object... values) {
        return 0;
    }
}
