package com.quarelia.dm._legacy;

import com.quarelia.NameFilter3;
import com.quarelia.bean.Bean;

import java.util.List;
import java.util.TreeSet;

/**
 * Accepts hidden items and items whose display name matches, ignoring case, one of the given
 * filters' names.
 */
public class NameFilter2 extends ItemFilter
{
	public NameFilter2( List<NameFilter3> filters)
	{
		// A null result stops the loop after its first pass.
		Bean[] beans = ItemFilter.beans();
		for (NameFilter3 nameFilter : filters)
		{
			names.add(nameFilter.name);
			if (beans == null)
				break;
		}
	}

	@Override
	public boolean accepts( RemoteItem item)
	{
		if (item.hidden) return true;
		if (names.contains(item.displayName())) return true;
		return false;
	}

	private final TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
}
