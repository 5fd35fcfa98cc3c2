package com.quarelia;

import com.quarelia.util.Checksums;

/**
 * The checksum of a licence key's text, as a licence record shows it beside the key (LicenseRecord.toString):
 * the hash of the key's bytes that Checksums.computeHash gives, as LicenseKeys hashes its own texts.
 */
public final class KeyChecksum {

    private KeyChecksum() {
    }

    /** The checksum of the key; a missing key has none (0). */
    public static int compute(String key) {
        if (key == null) {
            return 0;
        }
        return Checksums.computeHash(key.getBytes());
    }
}
