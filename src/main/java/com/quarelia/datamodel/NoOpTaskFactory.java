package com.quarelia.datamodel;

import com.quarelia.util.TaskException;

/**
 * A no-op transformation used where data is fabricated, not involving a transformation.
 */
public class NoOpTaskFactory extends RowSink2 {

    public static final NoOpTaskFactory INSTANCE = new NoOpTaskFactory();

    @Override
    public void write(Block<TestDataBlockOptions> block) throws TaskException {
    }

    @Override
    public AbstractReader<TestDataBlockOptions> read(ExecutionContext2<TestDataBlockOptions> context) {
        return new RandomDataReader(context);
    }
}
