/*
 * Named items are ordered by comparing their names through ValueUtils.compareNullSafe.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ValueUtils;

public interface NamedItem extends Cursor2<NamedItem> {
	public String getName();

	@Override
	public default int compareTo(NamedItem o) {
		return ValueUtils.compareNullSafe(getName(), o.getName());
	}
}
