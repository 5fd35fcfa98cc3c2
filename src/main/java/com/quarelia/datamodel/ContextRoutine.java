package com.quarelia.datamodel;

import com.quarelia.util.TaskNode;

public class ContextRoutine extends AbstractReader<InMemoryWindowOptions> {
    private final SlidingWindowBuffer window;
    private final StateHolder state;
    private Grid lastSource;

    protected ContextRoutine(ExecutionContext2<InMemoryWindowOptions> context) {
        super(context);

        this.state = new StateHolder();
        this.lastSource = null;

        // Configuration
        this.window = ProviderCache.INSTANCE.lookup(
                context.getSecondaryBase().getRawOptions(),
                context.getName());
    }


    @Override
    protected ImportResult read(String name, Position2 position, TaskNode task) throws Exception {

        // Input data
        DataTable rawData = context.fields.readChunk(0, position);
        if (rawData == null) {
            return null;
        }

        // This tracks whether it's the first item we've seen, which changes the semantics of what we do
        boolean firstItem = lastSource == null;

        // Remember the source of the first item at or above the limit and reset the state for it
        if (lastSource == null && position.grid.getValue() >= Grid.LIMIT.getValue()) {
            lastSource = position.grid;
            state.reset(lastSource);
        }

        // Following items we trigger advance to keep track of progress
        String metadata = null;
        if (lastSource != null && position.grid.equals(lastSource) && state.advance(position)) {
            if (firstItem) {
                // If this is the first item we're renewing the buffer
                metadata = window.start(context.getRawOptions(), rawData);
            } else {
                // Otherwise its an append
                metadata = window.append(rawData);
            }
        }

        return new ImportResult(rawData, null, DisplayValue.ofText(metadata));
    }


    @Override
    public DisplayValue merge(DisplayValue pathSample, DisplayValue logicSample) {
        return logicSample;
    }

    @Override
    protected void release() {
        window.shutdown();
    }

}
