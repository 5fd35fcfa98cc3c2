/*
 * Collects text as bytes encoded with Charsets.UTF8Alias and hands back either those raw bytes or
 * a string decoded with the same charset. Both append methods encode at once and pass through
 * writeBytes, which returns the buffer so calls can be chained. Bytes are only ever added: nothing
 * removes or rewrites what is already written.
 */
package com.quarelia.entity;

import com.quarelia.ByteOutputBuffer;
import com.quarelia.util.Charsets;
import com.quarelia.util.ErrorReporter2;

/**
 * StringBuilder-like buffer limited to just the methods used, which stores its text as encoded bytes.
 */
class EncodedBuffer {
    /**
     * Created with 10240 as its initial argument; every append writes into this one buffer, so
     * size() follows the encoded bytes written rather than the characters appended.
     */
    private final ByteOutputBuffer buffer = new ByteOutputBuffer(10240);

    private static final String literal;

    // Decodes the obfuscated literal
    static {
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            chars[index] ^= 125 ^ switch (index % 7) {
                case 0 -> 10;
                case 1 -> 20;
                case 2 -> 127;
                case 3 -> 62;
                case 4 -> 91;
                case 5 -> 83;
                default -> 114;
            };
            index++;
        } while (index < chars.length);
        literal = new String(chars).intern();
    }

    public int size() {
        return buffer.size();
    }

    public EncodedBuffer append(final String s) {
        final byte[] bytes = Charsets.encode(s, Charsets.UTF8Alias);
        return writeBytes(bytes);
    }

    /**
     * Encodes the builder's contents at the time of the call, in the same way as append; the value
     * returned is this buffer.
     */
    public Object appendBuilder(final StringBuilder called) {
        return writeBytes(Charsets.encode(called.toString(), Charsets.UTF8Alias));
    }

    public EncodedBuffer writeBytes(final byte[] bytes) {
        buffer.write(bytes);
        return this;
    }

    @Override
    public String toString() {
        // Runs on every toString call, before the string is built.
        ErrorReporter2.report((Object) literal);

        // Uses the same charset as the append methods, so the bytes are read back in the encoding
        // they were written with.
        return new String(buffer.toByteArray(), Charsets.UTF8Alias);
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}
