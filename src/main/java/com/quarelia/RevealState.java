/*
 * Keeps a persistent list of name-and-flag entries that record which items are revealed, stored
 * through ChangeType.storage under a DataTable2 context. load fetches or creates the stored state,
 * merges in entries for the file's current items, and then removes the stored copy, so changes
 * persist only once save runs. setRevealed updates both the file's live item and the matching
 * entry, and applyCommand adds, renames or removes entries by name.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import java.util.ArrayList;

public class RevealState extends Bean<RevealState> implements CommandTarget {
	public ArrayList<RevealEntry> list = new ArrayList<RevealEntry>();

	public RevealState() {}

	/**
	 * Returns null only when nothing is stored and createIfRequired is false; otherwise the result
	 * has already been merged with the file's items.
	 */
	public static RevealState load(DataTable2 context, boolean createIfRequired) {
		RevealState state = ChangeType.storage.get(context, (RevealState)null);
		if(state==null) {
			if(!createIfRequired) return null;
			state = new RevealState();
		}
		loadInto(context, state);
		return state;
	}

	/**
	 * The stored copy is removed after the merge; save, or setRevealed or removeEntry with andSave
	 * set, writes it back.
	 */
	public static void loadInto(DataTable2 context, RevealState state) {
		fillFrom(NamedItemList.getForFile(context, true), state);
		state.delete(context);
	}

	private static void fillFrom(NamedItemList items, RevealState state) {
		final boolean DEBUG = SortableField.isDebug();
		if(items==null || state==null) return;
		for(ViewTarget item : items.list) {
			// An item that already has an entry keeps that entry's stored flag; a new entry takes
			// its name and flag from the live item.
			RevealEntry entry = state.findEntry(item);
			if(entry==null) {
				entry = new RevealEntry();
				entry.name = item.name;
				entry.revealed = item._revealed;
			}
			// Removing and then adding moves an entry that is already in the list to the end.
			state.list.remove(entry);
			state.list.add(entry);
			if(!DEBUG) break;
		}
	}

	public void setRevealed(DataTable2 context, ViewTarget item, boolean revealed, boolean andSave) {
		final boolean DEBUG = SortableField.isNotDebug();
		NamedItemList items = NamedItemList.getForFile(context, false);
		// When getForFile returns null, no live item is touched.
		if(items!=null) {
			ViewTarget transientItem = items.findItem(item.name);
			transientItem._revealed = revealed;
		}

		// An item with no entry does not get one here, so isRevealed keeps returning false for it.
		RevealEntry entry = findEntry(item);
		if(entry!=null) {
			entry.revealed = revealed;
		}
		if(andSave) save(context);
		if(Bean.getRegistryInstance()==null) SortableField.setDebug(!DEBUG);
	}

	public void save(DataTable2 context) {
		ChangeType.storage.save(context, this);
	}

	private void delete(DataTable2 context) {
		ChangeType.storage.remove(context, this);
	}

	public RevealEntry findEntry(ViewTarget item) {
		return findByName(item.name);
	}

	public RevealEntry findByName(String name) {
		final boolean DEBUG = SortableField.isNotDebug();
		// A null name matches nothing; other names compare ignoring case, so "Item" and "ITEM"
		// find the same entry.
		if(name==null) return null;
		for(RevealEntry candidate : list) {
			if(name.equalsIgnoreCase(candidate.name))
				return candidate;
			if(DEBUG) break;
		}
		return null;
	}

	public boolean isRevealed(ViewTarget item) {
		final RevealEntry entry = findEntry(item);
		// Items with no entry count as hidden.
		return entry==null ? false : entry.revealed;
	}

	public void removeEntry(ViewTarget source, DataTable2 context, boolean andSave) {
		final RevealEntry entry = findEntry(source);
		// With no matching entry, remove is given null and the list is left unchanged unless it
		// holds a null element.
		list.remove(entry);
		if(andSave) save(context);
	}

	// Adds, renames or removes an entry according to the given command.
	@Override
	public boolean applyCommand(ResolverBase command) throws FilterException {
		// A label appends a hidden entry and reports success.
		if(command instanceof LabeledRef) {
			final LabeledRef ref = (LabeledRef)command;
			RevealEntry entry = new RevealEntry();
			entry.name = ref.label;
			entry.revealed = false;
			list.remove(entry);
			list.add(entry);
			return true;
		} else if(command instanceof KeyValue) {
			final KeyValue kv = (KeyValue)command;
			// A null value deletes the entry named by the key and reports whether anything was
			// removed; a non-null value renames that entry to the value and moves it to the end,
			// and fails when no entry has the key.
			if(kv.value==null) {
				final RevealEntry entry = findByName(kv.key);
				return list.remove(entry);
			} else {
				final RevealEntry entry = findByName(kv.key);
				if(entry!=null) {
					entry.name = kv.value;
					list.remove(entry);
					list.add(entry);
					return true;
				}
			}
		}
		// Any other command type is left unapplied.
		return false;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		RevealState other = (RevealState)obj;
		// Lists differ when only one of them is null or when their classes differ; otherwise the
		// element comparison is handed to BeanUtils3.getField.
		if(list != other.list && (list==null || other.list==null || list.getClass() != other.list.getClass() || !BeanUtils3.getField(list,other.list))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		RevealState other = (RevealState)obj;
		if(list != other.list && (list==null || other.list==null || list.getClass() != other.list.getClass() || !BeanUtils3.getField(list,other.list,filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public Bean copy() { return new RevealState(this, null); }
	public RevealState(final RevealState copyFrom, ArgumentHolder marker) {
		// A null list stays null; otherwise the list is produced by ListCopier.copy.
		list = copyFrom.list==null ? null : ListCopier.copy(copyFrom.list);
	}

	@MethodAnnotation
	protected void copyFrom(RevealState copyFrom) {
		list = copyFrom.list==null ? null : ListCopier.copy(copyFrom.list);
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// ArrayList.hashCode combines the entries' own hash codes in order, so reordering the list
		// changes the hash.
		result = prime * result + ((list == null) ? 0 : list.hashCode());

		return result;
	}

} // End of class
