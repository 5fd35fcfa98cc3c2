package com.quarelia.standardviews;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FileCursor {
	private final AbstractChartView chart;

	private Set keys;

	private boolean enabled;

	public FileCursor(AbstractChartView chart) {
		this.keys = new HashSet();
		this.enabled = true;

		this.chart = chart;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	private void addKey(ItemKey key)
	{
		if (enabled && key != null)
		{
			Object cvi = chart.cellValueOf(key);
			if (cvi == null)
				return;

			keys.add(cvi);
		}
	}

	private boolean removeKey(ItemKey key)
	{
		if (enabled && key != null)
		{
			Object cvi = chart.cellValueOf(key);
			if (cvi == null)
				return false;

			return keys.remove(cvi);
		}

		return false;
	}

	/**
	 * @return true if the selection was modified as a result of this call
	 */
	public boolean selectItem(ItemKey key)
	{
		if (!enabled || key == null)
			return false;

		Set oldKeys = new HashSet(keys);

		addKey(key);
		syncSelection();

		return !keys.equals(oldKeys);
	}

	/**
	 * @return true if the selection was modified as a result of this call
	 */
	public boolean deselectItem(ItemKey key)
	{
		if (!enabled)
			return false;

		if (removeKey(key))
		{
			// the target key was removed from the cursor directly
			syncSelection();
			return true;
		}

		if (key instanceof Slot)
			return false;

		SlotGroup slots = (SlotGroup)key;

		boolean modified = false;
		for(Iterator addSlotsIt = slots.members.iterator(); addSlotsIt.hasNext(); )
		{
			Slot s = (Slot)addSlotsIt.next();

			if (removeKey(s))
			{
				// the slot was in the cursor so we had to remove it from there
				modified = true;

				// remove the current slotset from the list of containing sets,
				// all remaining sets are added to the cursor instead
				Set ss = s.containingSets();
				ss.remove(slots);

				for(Iterator sets = ss.iterator(); sets.hasNext(); )
				{
					SlotGroup ssi = (SlotGroup)sets.next();
					addKey(ssi);
				}
			}
		}

		if (modified)
			syncSelection();

		return modified;
	}

	public Set getSelectedItems() {
		if (!enabled)
			return Collections.EMPTY_SET;

		HashSet selected = new HashSet(keys.size());

		for(Iterator i = keys.iterator(); i.hasNext(); )
		{
			ItemKey ik = chart.resolveKey(i.next());
			if (ik != null)
				selected.add(ik);
		}

		return selected;
	}

	public boolean hasSelection()
	{
		if (!enabled)
			return false;

		return !keys.isEmpty();
	}

	/**
	 * @return true if the selection was modified as a result of this call
	 */
	public boolean clearSelection()
	{
		if (!enabled || !hasSelection())
			return false;

		keys.clear();
		return true;
	}

	public boolean isSelected(ItemKey key) {
		Object cvi = chart.cellValueOf(key);
		return enabled && keys.contains(cvi);
	}

	public boolean isPartiallySelected(ItemKey key) {
		if (!enabled)
			return false;

		Object cvi = chart.cellValueOf(key);

		// is there a direct match in the key
		if (keys.contains(cvi))
			return true;

		if (key instanceof Slot)
			return false;
		
		SlotGroup slotSet = (SlotGroup)key;
		for (Iterator i = slotSet.members.iterator(); i.hasNext(); )
		{
			Slot slot = (Slot)i.next();
			cvi = chart.cellValueOf(slot);

			if (keys.contains(cvi))
				return true;
		}

		return false;
	}

	/**
	 * @return true if the selection was modified as a result of this call
	 */
	public boolean toggleItem(ItemKey key)
	{
		if (!enabled)
			return false;

		if (isPartiallySelected(key))
			return deselectItem(key);
		else
			return selectItem(key);
	}

	private void syncSelection() {
		// a slot whose containing sets are all (partially) selected is added to the cursor,
		// then every slot set of which a slot is already in the cursor is removed from it
		for(Iterator allSlots = chart.model.iterateSingles(); allSlots.hasNext(); )
		{
			Slot s = (Slot)allSlots.next();

			boolean allNodesInAllSetsSelected = true;
			for(Iterator sets = s.containingSets().iterator(); allNodesInAllSetsSelected && sets.hasNext(); )
			{
				SlotGroup ss = (SlotGroup)sets.next();

				allNodesInAllSetsSelected = allNodesInAllSetsSelected && isPartiallySelected(ss);
			}

			if (allNodesInAllSetsSelected)
			{
				addKey(s);
			}
		}

		for(Iterator i = keys.iterator(); i.hasNext(); )
		{
			Object key = i.next();
			ItemKey ik = chart.resolveKey(key);

			if (ik instanceof SlotGroup)
			{
				// has any slot of that slot set already been put into the cursor
				for (Iterator sets = ((SlotGroup)ik).members.iterator(); sets.hasNext(); )
				{
					Slot s = (Slot)sets.next();
					Object rowEditorValue = chart.cellValueOf(s);
					if (rowEditorValue != null && keys.contains(rowEditorValue))
					{
						// some of the slot set's slots are already in the cursor, remove this slotset
						i.remove();
						break;
					}
				}
			}
		}
	}

	Set takeSelection()
	{
		Set oldSelection = new HashSet(keys);

		keys.clear(); // empty the selection
		return oldSelection;
	}

	boolean restoreSelection(Set oldSelection)
	{
		boolean partialRestoreOnly = false;

		keys.clear(); // empty the selection
		for(Iterator oldSelectionIt = oldSelection.iterator(); oldSelectionIt.hasNext(); )
		{
			Object key = oldSelectionIt.next();

			if (chart.resolveKey(key) != null)
				keys.add(key);
			else
				partialRestoreOnly = true;
		}

		syncSelection(); // clean up
		return !partialRestoreOnly;
	}
}
