package com.quarelia.datamodel;

import com.quarelia.QueryOutput;

/**
 * A batch writer that fills a block's output from a query output.
 */
public abstract class BatchingWriter extends AbstractBatchWriter {

    protected final QueryOutput source;

    BatchingWriter(com.quarelia.dm.BlockOutputState sink, QueryOutput source) {
        super(null, sink);
        this.source = source;
    }
}
