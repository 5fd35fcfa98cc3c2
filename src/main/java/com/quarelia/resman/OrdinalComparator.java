/*
 * Orders WarningType values by enum ordinal, so sorting follows their declaration order; the cache
 * and manager passed in are kept in fields.
 */
package com.quarelia.resman;

import java.util.Comparator;

class OrdinalComparator implements Comparator<WarningType>
{
	final WarningManager sourceAdapter;
	final OrderedCache owner;

	OrdinalComparator(OrderedCache owner, WarningManager sourceAdapter)
	{
		this.owner = owner;
		this.sourceAdapter = sourceAdapter;
	}
	@Override
	public int compare(WarningType o1, WarningType o2) {
		return Integer.compare(o1.ordinal(), o2.ordinal());
	}
}
