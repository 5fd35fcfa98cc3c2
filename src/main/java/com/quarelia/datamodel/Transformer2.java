package com.quarelia.datamodel;

/**
 * A function producing file reader options from block options.
 */
@FunctionalInterface
public interface Transformer2 {

    /**
     * Returns the file reader options for the given block options.
     */
    FileReaderOptions transform(BlockOptions options);
}
