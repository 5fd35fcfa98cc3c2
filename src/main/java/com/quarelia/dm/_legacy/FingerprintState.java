package com.quarelia.dm._legacy;

import com.quarelia.DataTable;

/**
 * The fingerprint that a {@link FingerprintRecord} holds for the data that a blueprint produced.
 */
public final class FingerprintState {

    public final DataFingerprint fingerprint;

    private FingerprintState(DataFingerprint fingerprint) {
        this.fingerprint = fingerprint;
    }

    /**
     * Creates the state of data newly produced by a blueprint: a copy of the prototype fingerprint,
     * so that later changes to the prototype don't reach the record.
     */
    static FingerprintState create(BlockBlueprint key, DataTable source, DataFingerprint proto) {
        return new FingerprintState((DataFingerprint) proto.copy());
    }

    /** Creates the state of a record that hands on the data of the one in front of it. */
    static FingerprintState createFrom(BlockBlueprint key, FingerprintRecord front) {
        return new FingerprintState(front.getFingerprint());
    }
}
