package com.quarelia.dm._legacy;

/**
 * A block that works on the data of the blocks connected to its inputs; its data is ready when the data of
 * every connected input is, see {@link DataModel#allInputsResolved()}.
 */
public interface AggregateBlock {
}
