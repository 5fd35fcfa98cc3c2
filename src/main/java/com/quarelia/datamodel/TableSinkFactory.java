/*
 * Singleton row sink: write does nothing, and read returns a RowRepeatingReader built from the
 * given execution context.
 */
package com.quarelia.datamodel;

import com.quarelia.util.TaskException;

public class TableSinkFactory extends RowSink2 {
    @Override
    public void write(Block<TestDataBlockOptions> rowSinkBlock) throws TaskException {}
    @Override
    public AbstractReader<TestDataBlockOptions> read(ExecutionContext2<TestDataBlockOptions> context) {
        return new RowRepeatingReader(context);
    }
    public static final TableSinkFactory INSTANCE = new TableSinkFactory();
}
