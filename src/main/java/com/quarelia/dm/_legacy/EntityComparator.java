package com.quarelia.dm._legacy;

import java.util.Comparator;

/**
 * Orders the entities that a {@link ChildEntityLoader} lists: by the name of their parent, then by their own
 * name, ignoring case, then by id.
 */
class EntityComparator implements Comparator<EntityItem> {

	final ChildEntityLoader loader;

	EntityComparator(ChildEntityLoader loader) {
		this.loader = loader;
	}

	@Override
	public int compare(EntityItem a, EntityItem b) {
		int result = compareText(a.parentName, b.parentName);
		if (result != 0)
			return result;
		result = compareText(a.name, b.name);
		if (result != 0)
			return result;
		return compareText(a.id, b.id);
	}

	private static int compareText(String a, String b) {
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		return a.compareToIgnoreCase(b);
	}
}
