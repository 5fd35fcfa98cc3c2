package com.quarelia.resman;

import java.util.Comparator;

class OrdinalComparator implements Comparator<ResourceKind>
{
	final SourceAdapter sourceAdapter;
	final ResourceOrderer owner;

	OrdinalComparator(ResourceOrderer owner, SourceAdapter sourceAdapter)
	{
		this.owner = owner;
		this.sourceAdapter = sourceAdapter;
	}
	@Override
	public int compare(ResourceKind o1, ResourceKind o2) {
		return Integer.compare(o1.ordinal(), o2.ordinal());
	}
}
