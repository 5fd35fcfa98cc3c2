package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Makes the sample that the random sample block keeps of a fixed number of records ({@link SamplingSource}): a
 * reservoir of that size ({@link ClosableListSource}) over the fields of the pages it is to be filled from.
 */
final class SamplerFactory {

	private SamplerFactory() {
	}

	/** A sample of the given size of rows with the fields of the first of the pages (none where there is no page). */
	static ClosableListSource create(int sampleSize, Iterable<TableEntry> pages) {
		final Iterator<TableEntry> first = pages.iterator();
		final List<FieldMeta> fields = first.hasNext() ? first.next().target.getColumns() : Collections.<FieldMeta>emptyList();
		return new ClosableListSource(fields, sampleSize);
	}
}
