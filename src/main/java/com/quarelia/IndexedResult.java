package com.quarelia;

import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;

/**
 * An item of a breakdown for a bucket that holds no rows (the skipped buckets of a {@link ParetoSelector}): it keeps
 * its place in the list of items without cells; {@link #index} is the bucket, at which the column's values and
 * colours are read.
 */
public class IndexedResult extends NodeContext {

	/** The bucket that the item stands for. */
	public final int index;

	public IndexedResult(final RenderContext context, final int seqNo, final int index) {
		super(context, seqNo);
		this.index = index;
	}

	/** No cells: the bucket holds no rows. */
	@Override
	protected IntSet computeCells() {
		return IntSets.ofRangeLength(0, 0);
	}
}
