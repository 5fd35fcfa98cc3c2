/*
 * Holds edition level constants, build identifiers and a byte code table built from keySource, and
 * decides whether the free edition is in effect. A value set with setOverride takes precedence
 * over LicenseState in both isFreeEdition and getLicenseSupplier until clearOverride resets it.
 */
package com.quarelia;

import com.google.common.base.Supplier;
import com.quarelia.util.LicenseState;
import com.quarelia.util.Charsets;

public class EditionInfo {
    public static final int LEVEL_ONE = 1;
    public static final int LEVEL_TWO = 2;
    public static final int LEVEL_THREE = 3;
    /**
     * Has the same value as LEVEL_THREE, so comparisons cannot tell the two apart.
     */
    public static final int LEVEL_THREE_ALT = LEVEL_THREE;

    public static final byte VERSION = 1;

    public static final String
            EMPTY = "";

    public static final long buildId = 199554247;

    private static final String keySource;

    static {
        // Decode the packed key text
        char[] chars = "".toCharArray();
        // Each character is XORed with a key that cycles through seven values by position.
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 7) {
                case 0: k = 56; break;
                case 1: k = 108; break;
                case 2: k = 104; break;
                case 3: k = 23; break;
                case 4: k = 109; break;
                case 5: k = 108; break;
                default: k = 62; break;
            }
            chars[i] = (char) (chars[i] ^ (93 ^ k));
        }
        keySource = new String(chars).intern();
    }

    /**
     * Kept boxed so that null can mean "no override", as distinct from false.
     */
    private static Boolean overrideFree = null;
    private static String overrideKey = null;

    public static void setOverride(boolean free, String key) {
        overrideFree = free;
        overrideKey = key;
    }

    public static void clearOverride() {
        overrideFree = null;
        overrideKey = null;
    }

    public static boolean isFreeEdition() {
        if (overrideFree != null) {
            return overrideFree;
        }

        // Without an override, the free edition applies only when LicenseState reports it and
        // FeatureFlags is not unlocked.
        return LicenseState.getInstance().isUsingFreeEditionOrEvoReportViewer && !FeatureFlags.isUnlocked();
    }

    public static Supplier<String> getLicenseSupplier() {
        if (overrideKey != null) {
            // The lambda reads the static field on each get(), so after clearOverride this
            // supplier returns null.
            return () -> overrideKey;
        } else  {
            return () -> {
                // Reads activeLicense at each get() call, not when the supplier is created, and
                // returns null while no license is active.
                return LicenseState.activeLicense==null?null:LicenseState.activeLicense.getKey();
            };
        }
    }

    /**
     * Static initialisers run in textual order, so keySource is already set by the static block
     * above when decodeKey runs.
     */
    public static final int[] keyCodes = decodeKey();

    private static int[] decodeKey() {
        final byte[] bytes = Charsets.encode(keySource, Charsets.UTF8Alias);
        int[] output = new int[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so UTF-8 bytes above 127 become negative ints, e.g. 0xC3
            // gives -61.
            output[i] = bytes[i];
        }

        return output;
    }


}
