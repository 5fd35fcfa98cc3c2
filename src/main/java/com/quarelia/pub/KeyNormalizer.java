package com.quarelia.pub;

/**
 * Brings a key given by a user or a file into the form under which keys are registered.
 */
public final class KeyNormalizer {

    private KeyNormalizer() {
    }

    /**
     * The key without surrounding white space; null stays null.
     */
    public static String normalize(final String key) {
        return key == null ? null : key.trim();
    }
}
