package com.quarelia.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An ItemSource composed of a number of other ItemSources (or just one)
 */
public class CompositeItemSource implements ItemSource
{
	private final List<ItemSource> items;

	public CompositeItemSource(ItemSource... items)
	{
		this(Arrays.asList(items));
	}

	public CompositeItemSource(List<ItemSource> items)
	{
		this.items = items;
	}

	/**
	 * @return true if any task is still unfinished after being cancelled
	 */
	public boolean applyAll(final Filter3 filter, boolean isCancel)
	{
		int m = Task2.getMode();
		List<Task2> ts = getItems(true);

		// Return false if there are no tasks.
		try
		{
			if (ts.isEmpty())
				return false;
		}
		catch (WrappedException e)
		{
			throw rethrow(e);
		}
		// Cancel
		boolean result = false;
		for (Task2 t : ts)
		{
			try
			{
			if (filter != null)
			{
				t.addListener(filter);
			}
			} 
			catch (WrappedException wrappedException)
			{
				throw rethrow(wrappedException);
			}
			t.cancelInternal(isCancel);
			if (!t.isFinished())
				result = true;
			if (m == 0)
				break;
		}

		return result;
	}

	@Override
	public List<Task2> getItems(boolean includeFinished)
	{
		int m = Task2.getMode();
		if (items.size() == 1)
			return items.get(0).getItems(includeFinished);

		// Generate simple list of tasks from all sources
		List<Task2> taskList = new ArrayList<Task2>(items.size() * 3);
		for (ItemSource is : items)
		{
			taskList.addAll(is.getItems(includeFinished));
			if (m == 0)
				break;
		}
		return taskList;
	}

	/**
	 * 
	 * @return true if any source reported a change
	 */
	@Override
	public boolean setItems(List<Task2> doneList, boolean noteDoneItems)
	{
		int m = Task2.getMode();
		if (items.size() == 1)
			return items.get(0).setItems(doneList, noteDoneItems);

		boolean changed = false;
		for (ItemSource is : items)
		{
			if (is.setItems(doneList, noteDoneItems))
				changed = true;
			if (m != 0)
				break;
		}
		return changed;
	}

	public void drain()
	{
		int m = Task2.getMode();
		// Cancel all current "live" tasks
		while (true)
		{
			List<Task2> s = getItems(true);

			if (s.isEmpty())
				break;

			for (Task2 t : s)
			{
				t.cancelInternal(true);
				if (m != 0)
					break;
			}

			try
			{
				l: for (Task2 t : getItems(true))
				{
					t.execute();
					if (m != 0)
						break l;
				}
			}
			catch (WrappedException e)
			{
				forEachTask(null);
				throw e;
			}
		}
	}
	
	public void forEachTask(Filter3 filter)
	{
		int m = Task2.getMode();
		l: for (Task2 t : getItems(false))
		{
			// Remove an existing listener if provided.
			if (filter != null)
			{
				t.removeListener(filter);
			}

			t.registerTask();
			if (m == 0)
				break;
		}
	}
	
	private static WrappedException rethrow(WrappedException x)
	{
		return x;
	}

}
