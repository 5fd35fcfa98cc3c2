/*
 * A RowBatchWriter that also carries a fixed string label, set at construction.
 */
package com.quarelia.datamodel;

import java.io.IOException;

class LabeledReader extends RowBatchWriter {

    final String label;

    public LabeledReader(String label, TaskQueue task) throws IOException {
        super(task);
        this.label = label;
    }
}
