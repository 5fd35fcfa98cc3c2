package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.util.ThrowingConsumer;
import com.quarelia.util.ThrowingIterator;

import java.util.List;

/**
 * Pairs field metadata with a loader that feeds the row values to a consumer.
 */
public class RowSourceHolder
{

	private final List<FieldMeta> rows;
	private final ThrowingIterator<List<Object>, ? extends Exception> loader;

	public RowSourceHolder(List<FieldMeta> rows, ThrowingIterator<List<Object>, ? extends Exception> loader)
	{
		this.rows = rows;
		this.loader = loader;
	}

	public List<FieldMeta> getRows()
	{
		return rows;
	}

	public void load(ThrowingConsumer<List<Object>, Exception> dest) throws Exception
	{
		loader.forEachRemaining(dest);
	}

}
