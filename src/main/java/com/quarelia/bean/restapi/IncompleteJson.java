/*
 * Decides whether a Gson JsonObject counts as incomplete by looking only at its key set. The
 * single marker key it checks is computed once at class load by a per-character XOR transform.
 */
package com.quarelia.bean.restapi;

import com.google.gson.JsonObject;

public class IncompleteJson {

    public static final String INCOMPLETE_KEY = "_$incomplete$_";

    /**
     * Computed once during static initialisation, so it must come before any call to isIncomplete.
     */
    private static final String MARKER_KEY = unscramble("");

    // XOR-decodes an obfuscated string constant with a rotating per-position key
    private static String unscramble(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int shift;
            switch (i % 7) {
                case 0:
                    shift = 56;
                    break;
                case 1:
                    shift = 68;
                    break;
                case 2:
                    shift = 66;
                    break;
                case 3:
                    shift = 68;
                    break;
                case 4:
                    shift = 1;
                    break;
                case 5:
                    shift = 61;
                    break;
                default:
                    shift = 119;
            }
            // Each char is XORed with 124 combined with a shift that repeats every 7 positions.
            // For example, at index 8, 8 % 7 is 1, so the shift is 68 and the mask is 124 ^ 68 =
            // 56.
            chars[i] = (char) (chars[i] ^ (124 ^ shift));
        }
        return new String(chars).intern();
    }

    public static boolean isIncomplete(final JsonObject json) {
        // Because && binds tighter than ||, this is true for an object with no keys, or for one
        // whose only key is MARKER_KEY. Any other key makes it false.
        return json.keySet().isEmpty() || json.keySet().size() == 1 && json.keySet().contains(MARKER_KEY);
    }

}
