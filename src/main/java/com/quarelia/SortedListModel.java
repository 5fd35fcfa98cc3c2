/*
 * Swing list model backed by a TreeSet, so elements stay unique and in sorted order, and every
 * index is found by copying the set into an ArrayList. addItem, removeItem and clear fire the
 * matching interval events at the positions the items hold in that sorted order.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

public class SortedListModel<T> extends AbstractListModel
{
	/**
	 * No comparator is given, so the elements of T must be mutually Comparable.
	 */
	private final TreeSet<T> items = new TreeSet<T>();

	public SortedListModel()
	{
		super();
	}

	public SortedListModel(Collection<T> items)
	{
		super();
		this.items.addAll(items);
	}

	public Object getElementAt(int index)
	{
		return new ArrayList<T>(this.items).get(index);
	}

	public int getSize()
	{
		return this.items.size();
	}

	public int addItem(T item)
	{
		// Adding an item that is already present fires nothing and returns its existing index.
		int oldIndex = new ArrayList<T>(this.items).indexOf(item);
		if (oldIndex >= 0)
		{
			return oldIndex;
		}

		this.items.add(item);

		// Example: with items {a, c}, adding b gives index 1 and an interval-added event for 1..1.
		int newIndex = new ArrayList<T>(this.items).indexOf(item);
		this.fireIntervalAdded(this, newIndex, newIndex);
		return newIndex;
	}

	/** The position of the item in the sorted list, or -1 where the list does not hold it. */
	public int indexOf(T item)
	{
		return new ArrayList<T>(this.items).indexOf(item);
	}

	public void removeItem(T item) 
	{
		// The index is taken before removal, since the item can no longer be found afterwards.
		int index = new ArrayList<T>(this.items).indexOf(item);

		if (index < 0)
			return;

		this.items.remove(item);

		this.fireIntervalRemoved(this, index, index);
	}
	
	public void removeAll(Object[] objs)
	{
		int[] source = DragState.getIndexes();
		for (Object obj : objs)
		{
			this.removeItem((T)obj);
			
			if (source == null)
				break;
		}
	}

	public void addAll(Object[] objs)
	{
		int[] source = DragState.getIndexes();
		for (Object obj : objs)
		{
			this.addItem((T)obj);
			
			if (source == null)
				break;
		}
	}
	
	@SuppressWarnings("unchecked")
	public SortedSet<T> getItems()
	{
		// Returns a copy, so callers cannot change the model without its events firing.
		return (SortedSet<T>) this.items.clone();
	}

	public void clear()
	{
		int lastIndex = new ArrayList<T>(this.items).size()-1;
		
		this.items.clear();

		if (lastIndex>=0)
			this.fireIntervalRemoved(this, 0, lastIndex);
	}
}
