/*
 * Maps internal reference strings to prefixed external references and back, using one Guava BiMap
 * obtained from a BiMapHolder. decode removes the external prefix held in skid[2] and looks the
 * rest up in the forward map. encode looks the internal ref up in the inverse view and, when it is
 * absent, stores a fresh random token as its key. Both directions share the same map, so a token
 * created by encode is the one decode later resolves. The skid message table is built in the
 * static initializer before any instance exists.
 */
package com.quarelia.bean.restapi;

import com.google.common.collect.BiMap;
import com.quarelia.util.ErrorReporter2;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.Objects;
import java.util.function.Function;

/**
 * Translates external api reference to internal (deterministically),
 * and vice versa (internal to external - never deterministically).
 */
public class ReferenceMapper {

    private static final String EMPTY_VALUE = "";
    private static final String EMPTY_KEY = "";
    private static final String EMPTY_SUFFIX = "";
    public static final String EMPTY_PREFIX = "";

    private final BiMapHolder holder;

    private final BiMap<String, String> forwardMap;
    /**
     * Inverse view of forwardMap and backed by the same entries, so insertions made through it by
     * encode become visible to decode.
     */
    private final BiMap<String, String> reverseMap;

    private static final SecureRandom random = new SecureRandom();
    /**
     * Ignores the internal ref it is given and only produces a new random token.
     */
    private static final Function<String, String> generator = (k) -> newRandomToken();

    private static final String[] skid;

    static {
        final String[] strings = new String[6];
        final int current = unpack("", 9, 56, strings, 0);
        // Continues filling at the index returned by the first call, so the two blocks together
        // fill the six slots in order.
        unpack("", 26, 25, strings, current);
        skid = strings;
    }

    // Splits a packed block into length-prefixed segments and decodes each into the table
    private static int unpack(final String packed, int length, final int key, final String[] strings, int current) {
        int i = -1;
        if (packed.isEmpty()) return current;
        while (true) {
            i++;
            strings[current++] = unscramble(packed.substring(i, i + length), key);
            i += length;
            if (i >= packed.length()) {
                return current;
            }
            length = packed.charAt(i);
        }
    }

    // XOR-decodes one segment with the block key and a rotating per-position key
    private static String unscramble(final String segment, final int key) {
        final char[] chars = segment.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int shift;
            switch (i % 7) {
                case 0:
                    shift = 118;
                    break;
                case 1:
                    shift = 59;
                    break;
                case 2:
                    shift = 108;
                    break;
                case 3:
                    shift = 100;
                    break;
                case 4:
                    shift = 47;
                    break;
                case 5:
                    shift = 112;
                    break;
                default:
                    shift = 90;
            }
            // The mask is the block key XORed with a shift for the position. For example, with key
            // 56 at index 0, it is 56 ^ 118 = 78.
            chars[i] = (char) (chars[i] ^ (key ^ shift));
        }
        return new String(chars).intern();
    }

    /**
     * A null holder fails at once with NullPointerException.
     */
    public ReferenceMapper(final BiMapHolder holder) {
        this.holder = Objects.requireNonNull(holder);
        this.forwardMap = holder.getRegistry();
        this.reverseMap = forwardMap.inverse();
    }

    public BiMapHolder getSource() {
        return holder;
    }

    public String decode(final String externalRef) throws ApiProblem {

        // The ref must have the external prefix:
        if (!externalRef.startsWith(skid[2])) {
            throw new ApiProblem(skid[4]);
        }

        final String key = externalRef.substring(skid[2].length());

        final String internalRef = forwardMap.get(key);
        if (internalRef == null) {
            // The missing key is appended to the message so the failing reference can be
            // identified.
            throw new ApiProblem(skid[0] + key);
        }

        return internalRef;
    }

    public String encode(final String internalRef) throws ApiProblem {

        // Refs that carry the skid[3] prefix are logged and returned unchanged, without being
        // mapped.
        if (internalRef.startsWith(skid[3])) {
            ErrorReporter2.log((Object) (skid[5] + internalRef));
            return internalRef;
        }

        String key;
        // use a mapping to an external ref, retrying once on failure:
        try {
            // Returns the existing key when internalRef is already mapped. A BiMap rejects a value
            // that is already bound, so a new token that collides with an existing key throws
            // IllegalArgumentException, and one retry with a fresh token follows.
            key = reverseMap.computeIfAbsent(internalRef, generator);
        } catch (final IllegalArgumentException ex) {
           try {
               key = reverseMap.computeIfAbsent(internalRef, generator);
           } catch (final IllegalArgumentException ex2){
               ex.printStackTrace();
               ex2.printStackTrace();
               throw new ApiProblem(skid[1]);
           }
        }
        assert key != null;
        return skid[2] + key;

    }

    /**
     * 16 random bytes encode to 24 URL-safe Base64 characters, ending in two padding signs.
     */
    private static String newRandomToken() {

        final byte[] buffer = new byte[16];
        random.nextBytes(buffer);

        return Base64.getUrlEncoder().encodeToString(buffer);
    }
}
