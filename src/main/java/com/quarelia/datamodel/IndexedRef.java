/*
 * Pairs a source with an index. Each resolve call asks the source to create a view at that index.
 */
package com.quarelia.datamodel;

import com.quarelia.ReportInputMetadata;

public class IndexedRef
{
	public final int index;
	public final DataSetRef<?> source;

	public IndexedRef(int sourceIndex, DataSetRef<?> source)
	{
		this.index = sourceIndex;
		this.source = source;
	}

	public ReportInputMetadata resolve()
	{
		return source.createView(index);
	}
}
