/*
 * Keeps a registry of view types whose keys are the lower-cased form of a name, so lookups,
 * insertions and removals ignore case. Each accessor folds the name through normalizeKey before it
 * touches the map. Bean equality, hashing and copying all work on the one map field. Copies build
 * their map through BeanCopies.copyMap.
 */
package com.quarelia.pub;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopies;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Locales;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@TypeInfo("availableViewTypesPersistenceBean")
public class AvailableViewTypes extends Bean<AvailableViewTypes> {

	/**
	 * Only entries added through putViewType get folded keys; code that writes this public map
	 * directly can add keys that getViewType will never match.
	 */
	public HashMap<String,AbstractAvailableViewType> viewTypesByName;

	public AvailableViewTypes() {
		this.viewTypesByName = new HashMap<String,AbstractAvailableViewType>();
	}

	public AbstractAvailableViewType removeViewType(String name) {
		String key = normalizeKey(name);
		return this.viewTypesByName.remove(key);

	}
	/**
	 * Every lookup, insert and removal goes through here, so "Grid" and "GRID" reach the same
	 * entry; a null name throws NullPointerException from toLowerCase.
	 */
	private String normalizeKey(String name) {
		return name.toLowerCase(Locales.DEFAULT);
	}

	/**
	 * Returns a boxed Boolean that is true whenever the folded key exists, even when the stored
	 * value is null.
	 */
	public Boolean hasViewType(String name) {
		String key = normalizeKey(name);
		return this.viewTypesByName.containsKey(key);
	}

	public AbstractAvailableViewType getViewType(String name) {
		String key = normalizeKey(name);
		return this.viewTypesByName.get(key);
	}

	/**
	 * Replaces any entry whose name folds to the same key, so adding "Grid" after "grid" keeps one
	 * entry.
	 */
	public void putViewType(String name, AbstractAvailableViewType viewType) {
		this.viewTypesByName.put(normalizeKey(name), viewType);
	}

	/**
	 * Returns the map's live values view rather than a snapshot, so later puts and removes show
	 * through it.
	 */
	public Collection<AbstractAvailableViewType> getViewTypes() {
		return this.viewTypesByName.values();
	}

	/**
	 * Names come from each value's own name field, not from the folded keys, so their case is
	 * kept; the TreeSet sorts them and drops duplicates.
	 */
	public TreeSet<String> getViewTypeNames() {
		TreeSet<String> set = new TreeSet<String>();
		for (AbstractAvailableViewType vt : this.viewTypesByName.values()) {
			set.add(vt.name);
		}
		return set;
	}

	public Set<Map.Entry<String,AbstractAvailableViewType>> getViewTypeEntries() {
		return this.viewTypesByName.entrySet();
	}

	@Override
	@GeneratedMember
	public boolean beanEqualsFiltered(Bean obj, NestedFilter filterForNested) {
		AvailableViewTypes other = (AvailableViewTypes) obj;
		// Unequal when only one side has a null map or the two map classes differ; otherwise the
		// contents decide, with the nested filter passed through.
		if (viewTypesByName != other.viewTypesByName && (viewTypesByName == null || other.viewTypesByName == null
				|| viewTypesByName.getClass() != other.viewTypesByName.getClass()
				|| !BeanEquality.mapsEqualFiltered(viewTypesByName, other.viewTypesByName, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean beanEquals(Bean obj) {
		AvailableViewTypes other = (AvailableViewTypes) obj;
		if (viewTypesByName != other.viewTypesByName && (viewTypesByName == null || other.viewTypesByName == null
				|| viewTypesByName.getClass() != other.viewTypesByName.getClass()
				|| !BeanEquality.mapsEqual(viewTypesByName, other.viewTypesByName))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		return 1 * 31 + (viewTypesByName == null ? 0 : viewTypesByName.hashCode());
	}

	/**
	 * The marker is not read; it only tells this copy constructor apart from the others.
	 */
	public AvailableViewTypes(AvailableViewTypes copyFrom, CopyMarker marker) {
		viewTypesByName = copyFrom.viewTypesByName == null ? null : BeanCopies.copyMap(copyFrom.viewTypesByName);
	}

	@GeneratedMember
	protected void assignFrom(AvailableViewTypes copyFrom) {
		viewTypesByName = copyFrom.viewTypesByName == null ? null : BeanCopies.copyMap(copyFrom.viewTypesByName);
	}

	@Override
	@GeneratedMember
	public Bean copyBean() {
		return new AvailableViewTypes(this, null);
	}

}
