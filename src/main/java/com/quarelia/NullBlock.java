package com.quarelia;

import java.io.IOException;

public class NullBlock extends AbstractBlock {

    @Override
    public BlockType3 getType() {
        return BlockType3.UNKNOWN;
    }

    @Override
    protected void read(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
    }
}
