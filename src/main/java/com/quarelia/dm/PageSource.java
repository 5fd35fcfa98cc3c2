package com.quarelia.dm;

import com.quarelia.datamodel.IndexedValues;
import com.quarelia.datamodel.NamedValueSink;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The pages {@link PagedParams} emits a row for: each page's index and its reference values.
 * <p>
 * A batch of requests: each added row is a page whose item is numbered by its place in the batch (the number the
 * answer names it by), and the batch is full once it holds {@code batchSize} items.
 */
public class PageSource<T extends NamedValueSink> {

	public final List<IndexedValues> values = new ArrayList<>();

	/** The batch's items by their number. */
	public final LinkedHashMap<String, T> items = new LinkedHashMap<>();

	private final int batchSize;

	public PageSource(int batchSize) {
		this.batchSize = batchSize;
	}

	/** Adds the item and the row it was read from; true once the batch is full. */
	public boolean add(T item, List row) {
		final Integer index = items.size();
		item.setIndex(index);
		items.put(String.valueOf(index), item);
		values.add(new IndexedValues(index, row));
		return items.size() >= batchSize;
	}

	public boolean hasItems() {
		return !items.isEmpty();
	}

	public void clear() {
		items.clear();
		values.clear();
	}
}
