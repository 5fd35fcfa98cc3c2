package com.quarelia.datamodel;

/**
 * Cuts a stream of data into chunks of a set size (ChunkIterator over PairedSpans, which PartitionedModel feeds): the
 * data given is gathered, and taken back a chunk at a time. Not {@link ChunkSource}, the reader of a block's input
 * chunks, which shares the name in ChunkIterator's first line.
 *
 * @param <T> the data that is cut
 */
public interface ChunkSource2<T> {

	/** Adds the data (null: the input ended, so what is left is given out as a last, smaller chunk). */
	Chunk accept(T data);

	/** The next whole chunk of the data gathered, or null where none is ready. */
	T getData();

	/** The size of a chunk. */
	int getCount();

	/** How much data is gathered and not yet taken. */
	int getLimit();
}
