/*
 * A point element whose display text is its value's toString, or null when no value is held.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.standardviews.common.AbstractStandardView;
import com.quarelia.standardviews.common.PointElement;

public class ValueItem extends PointElement {

	private Object value;
	
	public ValueItem(AbstractStandardView view, AbstractCachedBitSet node, String name, Object value) {
		super(view, node, name);
		this.value = value;
	}
	
	@Override
	public String getDisplayText() {
		return value==null ? null : value.toString();
	}

}
