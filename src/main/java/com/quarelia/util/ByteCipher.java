package com.quarelia.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric cipher under a key of any length: the bytes are sealed with AES/GCM under a key derived from the given
 * bytes, behind a fresh nonce, so that a changed or foreign text is refused when it is opened.
 */
public class ByteCipher {
    private static final int NONCE_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom random = new SecureRandom();

    private final SecretKeySpec key;

    public ByteCipher(byte[] key) {
        try {
            final byte[] digest = MessageDigest.getInstance("SHA-256").digest(key);
            this.key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the nonce followed by the sealed bytes
     */
    public byte[] encrypt(byte[] plain) {
        final byte[] nonce = new byte[NONCE_LENGTH];
        random.nextBytes(nonce);
        try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, nonce));
            final byte[] sealed = cipher.doFinal(plain);
            final byte[] out = new byte[NONCE_LENGTH + sealed.length];
            System.arraycopy(nonce, 0, out, 0, NONCE_LENGTH);
            System.arraycopy(sealed, 0, out, NONCE_LENGTH, sealed.length);
            return out;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens what {@link #encrypt(byte[])} sealed under the same key.
     *
     * @throws IllegalArgumentException where the bytes were not sealed under this key or were changed
     */
    public byte[] decrypt(byte[] sealed) {
        if (sealed.length < NONCE_LENGTH)
            throw new IllegalArgumentException("Sealed data too short");
        try {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, sealed, 0, NONCE_LENGTH));
            return cipher.doFinal(sealed, NONCE_LENGTH, sealed.length - NONCE_LENGTH);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * @return the sealed text as URL-safe Base64
     */
    public String encode(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(encrypt(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Opens a text that {@link #encode(String)} gave.
     */
    public String decode(String encoded) {
        return new String(decrypt(Base64.getUrlDecoder().decode(encoded)), StandardCharsets.UTF_8);
    }
}
