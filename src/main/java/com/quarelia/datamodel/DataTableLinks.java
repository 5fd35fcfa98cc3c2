/*
 * Groups the blocks that read and write one data table UUID and answers questions about that
 * grouping: whether there is more than one output, whether there is exactly one of each, and
 * whether that single input and output are different blocks. Callers should confirm hasBothEnds
 * before calling getInput or getOutput, whose size checks are only assertions.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.Objects;

/**
 * The input and output blocks that share one data table UUID.
 */
class DataTableLinks {

    final String uuid;
    final List<Block<DataTableBlockOptions>> inputs;
    final List<Block<DataTableBlockOptions>> outputs;

    DataTableLinks(String uuid, List<Block<DataTableBlockOptions>> inputs,
         List<Block<DataTableBlockOptions>> outputs) {
        // The UUID checks run only when assertions are enabled; without them, blocks with another
        // UUID are accepted silently.
        assert inputs.stream().allMatch(block -> (uuid.equals(block.getOptions().dataTableOptions.uuid)));
        assert outputs.stream().allMatch(block -> (uuid.equals(block.getOptions().dataTableOptions.uuid)));

        this.uuid = Objects.requireNonNull(uuid);
        this.inputs = Objects.requireNonNull(inputs);
        this.outputs = Objects.requireNonNull(outputs);
    }

    final boolean hasMultipleOutputs() {
        return (outputs.size() > 1);
    }

    final Block<DataTableBlockOptions> getInput() {
        assert inputs.size() == 1;// more than one input, not supported.
        return inputs.get(0);
    }

    final Block<DataTableBlockOptions> getOutput() {
        assert outputs.size() == 1;// more than one output, not supported.
        return outputs.get(0);
    }

    final boolean hasBothEnds() {
        return ((inputs.size() == 1) && (outputs.size() == 1));
    }

    final boolean hasDistinctEnds() {
        // The sizes are checked before getOutput and getInput are called, so their assertions
        // hold; one block that is both input and output counts as not distinct.
        return ((outputs.size() == 1) && (inputs.size() == 1) && !Objects.equals(getOutput(), getInput()));
    }

}
