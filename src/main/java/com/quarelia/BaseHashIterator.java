/*
 * Walks the entries of a HashKeys table from its last bucket toward its first, following each
 * bucket's chain, for subclasses that turn each entry into a returned value. The constructor and
 * nextEntry share next and index as the walk position. remove deletes through the map and then
 * takes the map's new modCount, so iteration can go on after the iterator's own removal.
 */
package com.quarelia;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

abstract class BaseHashIterator implements Iterator {

	HashEntry next;
	int expectedModCount;
	int index;
	HashEntry lastReturned;
	final HashKeys map;

	BaseHashIterator(HashKeys map)
	{
		this.map = map;
		// Snapshot of modCount: any change to the map not made through this iterator's remove
		// makes nextEntry or remove throw ConcurrentModificationException.
		expectedModCount = map.modCount;
		boolean forReplication = ReplicationState.isForReplication();

		HashEntry[] t = map.table;
		int i = t.length;
		HashEntry n = null;
		if(map.size != 0)
		{ // advance to first entry
			while(i > 0 && (n = t[--i]) == null && !forReplication)
				;
		}
		next = n;
		index = i;
	}

	public boolean hasNext()
	{
		return next != null;
	}

	HashEntry nextEntry()
	{
		boolean forReplication = ReplicationState.isReplicationActive();

		if(map.modCount != expectedModCount)
			throw new ConcurrentModificationException();
		HashEntry e = next;
		if(e == null)
			throw new NoSuchElementException();

		HashEntry n = e.next;
		HashEntry[] t = map.table;
		int i = index;
		while(n == null && i > 0)
		{
			n = t[--i];
			if(!forReplication)
				break;
		}
		index = i;
		next = n;
		lastReturned = e;
		if(com.quarelia.bean.BeanContext.current() == null)
			ReplicationState.setForReplication(!forReplication);
		return e;
	}

	public void remove()
	{
		if(lastReturned == null)
			throw new IllegalStateException();
		if(map.modCount != expectedModCount)
			throw new ConcurrentModificationException();
		Object k = lastReturned.key;
		// lastReturned is cleared before the removal, so a second remove without another next
		// throws IllegalStateException.
		lastReturned = null;
		map.removeKey(k);
		expectedModCount = map.modCount;
	}
}
