/*
 * Axis partition that always holds exactly one item. It reports a count of 1, a first index of 0
 * and row alignment. Its width is the sizing's fixed width.
 */
package com.quarelia.standardviews.common.azalea;

import java.util.Collections;
import java.util.List;

/**
 * Partition holding a single item
 */
public class SingleValueRow extends Axis {

	private final ChainNode item;

	public SingleValueRow(final LayoutContext layout, final ChainNode source, final Attribute2 context,
			final Span2 partitioning, final int cutIndex) {
		
		super(layout, source, context, partitioning, cutIndex);
		
		// The single node is created at index 0 with this partition's context, and getItems wraps
		// it in a singleton list.
		this.item = new ChainNode(this, 0, context);

	}

	@Override
	public boolean isSingleValue() {
		return true;
	}

	@Override
	public float getItemWidth() {
		// Width comes from the fixed sizing rather than from any item count.
		return sizing.fixedWidth;
	}

	@Override
	public int getItemCount() {
		return 1;
	}

	@Override
	public List<ChainNode> getItems() {
		return Collections.singletonList(this.item);
	}
	
	@Override
	public int getFirstIndex() {
		return 0;		
	}
	
	@Override
	public boolean isRowAligned() {
		return true;
	}

}
