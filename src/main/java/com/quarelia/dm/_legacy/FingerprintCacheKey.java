package com.quarelia.dm._legacy;

import com.quarelia.OpenableResource;
import com.quarelia.SettingBase;

import java.util.Objects;

/**
 * The key of {@link UpToDateChecker}'s cache: one fingerprint checked against
 * one source. Two keys are equal when both their fingerprints and their
 * sources are.
 */
class FingerprintCacheKey {

    SettingBase fingerprint;

    OpenableResource source;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FingerprintCacheKey)) {
            return false;
        }
        final FingerprintCacheKey other = (FingerprintCacheKey) obj;
        return Objects.equals(fingerprint, other.fingerprint) && Objects.equals(source, other.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fingerprint, source);
    }
}
