package com.quarelia.util;

import java.nio.charset.StandardCharsets;

/**
 * The {@link ByteCipher} under the name that the password and quota stores use: texts and bytes sealed under a key,
 * by default the empty key (as {@code SessionCodec} and the session authorizer's password codecs use).
 */
public class StringCodec extends ByteCipher {

    public StringCodec() {
        this(new byte[] {});
    }

    public StringCodec(final byte[] key) {
        super(key);
    }

    /**
     * @return the text sealed as bytes
     */
    public byte[] encodeText(final String text) {
        return encrypt(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Opens bytes that {@link #encodeText(String)} or {@link #encrypt(byte[])} sealed.
     */
    public byte[] decodeBytes(final byte[] sealed) {
        return decrypt(sealed);
    }
}
