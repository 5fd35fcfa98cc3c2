/*
 * A statistics aggregator that passes its index types and task queue to the superclass unchanged
 * and always reports a null label.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Collection;

public class NullValueIndex extends StatisticsAggregator
{
	public NullValueIndex(Collection<IndexType> types, TaskQueue post) {
		super(
				types,
				post
		);
	}

	@Override
	public String getLabel() throws IOException {
		return null;
	}
}
