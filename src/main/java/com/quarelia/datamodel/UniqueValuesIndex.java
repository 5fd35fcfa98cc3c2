/*
 * A bucketed string store that keeps up to two targets: a ChangeCounter for the unique-values
 * count and a TextBuffer for the unique values themselves. getSize and getLabel read those targets
 * back and return null when the matching one is absent.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Collection;

public class UniqueValuesIndex extends AbstractBucketedStore<String, NamedItem, StringRecordReader, StringListCursor, Accumulator2> {
	/**
	 * Passed to the superclass as the buffer size, which defines its unit.
	 */
	private static final int bufferSize = 10000;
	
	public UniqueValuesIndex(Collection<IndexType> types, TaskQueue post) {
		super(types, bufferSize, post);
	}
	
	@Override
	public StringListCursor createCache() {
		return new StringListCursor();
	}

	@Override
	protected StringRecordReader createBucket(TaskQueue post) throws IOException {
		return new StringRecordReader(post);
	}

	@Override
	protected Accumulator2 openTarget(long size, IndexType type) {
		// Any other index type gets no target, which is why the getters below check for null.
		if (type == IndexType.UNIQUE_VALUES_COUNT)
			return new ChangeCounter();
		else if (type == IndexType.UNIQUE_VALUES)
			return new TextBuffer();
		return null;
	}

	@Override
	public Long getSize() throws IOException {
		ChangeCounter counter = (ChangeCounter)getTarget(IndexType.UNIQUE_VALUES_COUNT);
		return counter == null ? null : counter.getChangeCount();
	}

	@Override
	public String getLabel() throws IOException {
		TextBuffer buffer = (TextBuffer)getTarget(IndexType.UNIQUE_VALUES);
		return buffer == null ? null : buffer.getText();
	}
}
