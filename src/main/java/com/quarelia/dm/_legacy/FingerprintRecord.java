/*
 * Ties a block blueprint (the key) to a data table and to a DataPreview state that holds the
 * fingerprint. The public constructor builds the state from a prototype fingerprint, prepares the
 * table and registers the key with it. Another constructor derives state from an existing record
 * and shares its table without registering. withParam reuses the state and key on a different
 * table and registers the key there. isAvailable runs an AvailabilityTask under a timeout taken
 * from the key's block.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.ValueBase;
import com.quarelia.bean.Bean;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.AvailabilityCheck;
import com.quarelia.util.Parameterized;

public class FingerprintRecord implements Parameterized<FingerprintRecord, BlockBlueprint, DataTable, ValueBase>, AvailabilityCheck {

    private final DataTable source;
    private final BlockBlueprint key;
    private final DataPreview state;
    private static Bean[] holders;

    static {
        if (getHolders()!=null)
            setHolders(new Bean[1]);
    }

    public FingerprintRecord(BlockBlueprint key, DataTable source, DataFingerprint proto) {
        // All three arguments are required and are checked before any state is built or any table
        // call is made.
        if (key == null || source == null || proto == null) {
            throw new IllegalArgumentException();
        }

        this.source = source;
        this.key = key;
        // The preview is created before prepare and registerBlock, so the table is touched only
        // once preview creation has succeeded.
        this.state = DataPreview.create(key, source, proto);

        source.prepare();

        source.registerBlock(key);
    }

    public FingerprintRecord(BlockBlueprint key, FingerprintRecord front) {
        if (key == null || front == null) {
            throw new IllegalArgumentException();
        }

        this.source = front.source;
        this.key = key;
        // The table is shared with front and registerBlock is not called again.
        this.state = DataPreview.createFrom(key, front);
    }

    FingerprintRecord(DataPreview state, BlockBlueprint key, DataTable source) {
        this.source = source;
        this.key = key;
        this.state = state;

        // Registers the key with the given table; the state object stays shared with the record it
        // came from.
        this.source.registerBlock(key);
    }

    public DataFingerprint getFingerprint() {
        return state.fingerprint;
    }

    public DataPreview getState() {
        return state;
    }

    public DataTable getNode() {
        return source;
    }

    @Override
    public BlockBlueprint getNext() {
        return key;
    }

    @Override
    public DataTable getParam() {
        return source;
    }

    @Override
    public ValueBase getSpec() {
        // The spec is the fingerprint's checksum, so records sharing one state report the same
        // spec.
        return state.fingerprint.checksum;
    }

    @Override
    public FingerprintRecord withParam(DataTable table) {
        return new FingerprintRecord(state, key, table);
    }

    @Override
    public boolean isAvailable() {
        // The AvailabilityTask is bounded by the block's urlRelativeTimeoutOverride;
        // AuthTokens.callWithTimeout decides the result when that time runs out.
        return AuthTokens.callWithTimeout(new AvailabilityTask(this), key.__block.urlRelativeTimeoutOverride);
    }

    public static void setHolders(Bean[] holders) {
        FingerprintRecord.holders = holders;
    }

    public static Bean[] getHolders() {
        return holders;
    }
}
