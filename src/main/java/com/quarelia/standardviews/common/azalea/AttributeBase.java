package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseDataItem;
import com.quarelia.util.IntSet;

/**
 * The base of a breakdown item ({@link Attribute2}): a path of data items over the set of row positions of its
 * root. A sort address is made from it ({@link BreakdownOptions#of(AttributeBase)}).
 */
public class AttributeBase extends SplitPath {

	protected AttributeBase(BaseDataItem[] items, IntSet positions) {
		super(items, positions);
	}
}
