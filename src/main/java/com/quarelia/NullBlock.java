/*
 * A block of unknown type whose read consumes nothing, so the input position stays where it was.
 */
package com.quarelia;

import java.io.IOException;

public class NullBlock extends AbstractBlock {

    @Override
    public FeatureType getType() {
        return FeatureType.UNKNOWN;
    }

    @Override
    protected void read(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
    }
}
