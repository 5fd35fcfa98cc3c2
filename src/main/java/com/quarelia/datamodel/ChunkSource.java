package com.quarelia.datamodel;

public interface ChunkSource {

    /**
     * Attempt to read the given chunk.
     */
    DataTable readChunk(int chunkIndex, Position2 io) throws Exception;

    default Reader2<Exception> getChunkProviderForInput(int index) {
        return (given) -> readChunk(index, given);
    }

    default PageCursor createChunkSource(int index, Grid grid) {
        return new PageCursor(openChunk(index, grid));
    }

    default SafeIterable<Exception> openChunk(int index, Grid grid) {
        return new SafeIterable<>(Position2.atOrigin(grid), getChunkProviderForInput(index));
    }

    /**
     * The run of the given input up to the grid: reading all its chunks makes its block produce them.
     */
    default com.quarelia.util.ThrowingRunnable2<Exception> createTask(int index, Grid grid) {
        return openChunk(index, grid)::consume;
    }

    String describeInput(int index, boolean plural);
}
