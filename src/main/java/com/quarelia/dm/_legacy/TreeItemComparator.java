/*
 * Orders TypedName items by wrapping each in a VersionedName and delegating to its compareTo.
 */
package com.quarelia.dm._legacy;

import java.util.Comparator;

class TreeItemComparator implements Comparator<TypedName>
{

	TreeItemComparator(TypedItemLoader owner) {
		this.owner = owner;
	}

	final TypedItemLoader owner;

	@Override
	public int compare(TypedName t1, TypedName t2) {
		return new VersionedName(t1).compareTo(new VersionedName(t2));

	}

}
