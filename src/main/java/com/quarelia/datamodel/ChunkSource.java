package com.quarelia.datamodel;

public interface ChunkSource {

    /**
     * Attempt to read the given chunk.
     */
    RowSet readChunk(int chunkIndex, ImportContext io) throws Exception;

    default FileCursor getChunkProviderForInput(int index) {
        return (given) -> readChunk(index, given);
    }

    default RowCursor createChunkSource(int index, Grid grid) {
        return new RowCursor(openChunk(index, grid));
    }

    default SafeIterable<Exception> openChunk(int index, Grid grid) {
        return getChunkProviderForInput(index).read(grid);
    }

    String describeInput(int index, boolean plural);
}
