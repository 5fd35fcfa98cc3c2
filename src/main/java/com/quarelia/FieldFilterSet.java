/*
 * Holds two ordered lists of Breakdown entries, the main list and a list of defaults, and runs
 * each visit pass and change pass over the main list first and the defaults second. A visit prunes
 * entries that are null, that reject the visit, or whose field name repeats one already kept, so
 * after visiting each field name appears at most once across both lists. Lookups match field names
 * case-insensitively, and the equality and hash members compare both lists by value.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.VeryBasicQualities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

@VeryBasicQualities
public class FieldFilterSet extends VisitableBase<FieldFilterSet> {
	public ArrayList<Breakdown> list = new ArrayList<Breakdown>();
	
	public ArrayList<Breakdown> defaults= new ArrayList<Breakdown>();	

	@Override
	public boolean visitNode(DataTable2 scope, NodeVisitor visitor) {
		// field names already seen, compared case-insensitively
		Set<String> used = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

		if(this.list==null) this.list=new ArrayList<Breakdown>();
		for (Iterator<Breakdown> it= this.list.iterator(); it.hasNext();) {
			Breakdown fs=it.next();

			// Because used is shared with the defaults loop below, a default whose name matches a
			// kept list entry, such as "Name" in list and "name" in defaults, is removed; a name
			// is recorded only after its entry accepts the visit.
			if (fs==null || !fs.visitNode(scope, visitor) || !used.add(fs.field.fieldName))
				it.remove();
		}
		
		for (Iterator<Breakdown> it= defaults.iterator(); it.hasNext();) {
			Breakdown fs=it.next();

			if (fs==null || !fs.visitNode(scope, visitor) || !used.add(fs.field.fieldName))
				it.remove();
		}

		return true;
	}

	@Override
	public boolean applyChange(BlockVisitor block) throws FilterException {
		
		boolean somethingChanged= false;
		for (Iterator<Breakdown> it= list.iterator(); it.hasNext();) {
			Breakdown fs= it.next();
			
			try {
				if(fs.applyChange(block)){
					somethingChanged= true;
				}
			} catch (FilterException e) {
				// A failing entry is dropped and the loop goes on, so one bad entry does not stop
				// the rest from applying.
				it.remove();
			}
			
		}
		
		for (Iterator<Breakdown> it= defaults.iterator(); it.hasNext();) {
			Breakdown fs= it.next();
			
			try {
				if(fs.applyChange(block)){
					somethingChanged= true;
				}
			} catch (FilterException e) {
				it.remove();
			}
			
		}
		// True when any entry in either list reported a change.
		return somethingChanged;
	}

	@Override
	public void collectStrings(Set<String> set) throws SettingsException {
		// Only the main list contributes strings; defaults are not walked here.
		for (Breakdown fs : list)
			fs.collectStrings(set);
	}

	/** The set as the breakdown builder hands it on once visited and sorted (AbstractBreakdownBuilder.getBreakdowns): this set. */
	public FieldFilterSet build() {
		return this;
	}

	public boolean hasField(String fieldName) {
		return findField(fieldName)!=null;
	}
	
	public Breakdown findField(String fieldName) {
		// Returns the first case-insensitive match from the main list only; defaults are searched
		// by findDefault.
		for (Breakdown fs: list)
			if (fs.field.fieldName.equalsIgnoreCase(fieldName))
				return fs;
		return null;
	}

	public Breakdown findDefault(String fieldName) {
		for (Breakdown fs : defaults)
			if (fs.field.fieldName.equalsIgnoreCase(fieldName))
				return fs;
		return null;
	}

	@Override
	@GeneratedMember
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		FieldFilterSet other = (FieldFilterSet) obj;
		// Lists count as equal when they are the same reference, or both non-null, of the same
		// runtime class and equal element by element under the nested filter.
		if (list != other.list && (list == null || other.list == null || list.getClass() != other.list.getClass()
				|| !BeanComparison.listsEqualFiltered(list, other.list, filterForNested))) {
			return false;
		}
		if (defaults != other.defaults && (defaults == null || other.defaults == null
				|| defaults.getClass() != other.defaults.getClass()
				|| !BeanComparison.listsEqualFiltered(defaults, other.defaults, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public boolean equalsValues(Bean obj) {
		FieldFilterSet other = (FieldFilterSet) obj;
		if (list != other.list && (list == null || other.list == null || list.getClass() != other.list.getClass()
				|| !BeanComparison.listsEqual(list, other.list))) {
			return false;
		}
		if (defaults != other.defaults && (defaults == null || other.defaults == null
				|| defaults.getClass() != other.defaults.getClass() || !BeanComparison.listsEqual(defaults, other.defaults))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMember
	public int hashCode() {
		// Folds both lists' hashes with multiplier 31 starting from 1, counting a null list as 0,
		// matching the fields that equalsValues compares.
		return (1 * 31 + (list == null ? 0 : list.hashCode())) * 31 + (defaults == null ? 0 : defaults.hashCode());
	}
}
