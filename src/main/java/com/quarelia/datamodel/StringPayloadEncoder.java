/*
 * Encodes String payloads with the inherited encodeText helper, and estimates their size as UTF-8
 * bytes plus two four-byte integers per value.
 */
package com.quarelia.datamodel;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class StringPayloadEncoder extends PayloadEncoder {

    public StringPayloadEncoder(String key, List motherKeys) {
        super(key, motherKeys);
    }

    public StringPayloadEncoder(String key, String type) {
        super(key, type);
    }

    @Override
    public byte[] encodeDefault() {
        return encodeInt(Integer.valueOf(16));
    }

    @Override
    protected int computeSize(Object... values) {
        int flag = PayloadEncoder.getFlag();
        int size = 0;
        for (Object v: values) {
            // A null value throws NullPointerException here.
            size += v.toString().getBytes(StandardCharsets.UTF_8).length;
            // With a nonzero flag only the first text is counted, yet the overhead still covers
            // every value: "ab","c" gives 3+16=19 with flag 0 and 2+16=18 otherwise.
            if (flag != 0)
                break;
        }
        return size + 2 * values.length * (Integer.SIZE / 8);
    }

    protected byte[] encodeString(String value) {
        return encodeText(value);
    }

    @Override
    protected byte[] encode (Object value) {
        // Any argument that is not a String fails here with ClassCastException.
        return encodeString((String)value);
    }
}
