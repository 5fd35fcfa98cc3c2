/*
 * An ordered list of breakdown levels plus an optional default breakdown, stored as a bean. Each
 * level's position in the list is the tier position used in `AzaleaBreakdownLocation`. Visiting
 * and applying changes go to each level in turn, and either one drops levels that fail. The
 * remaining methods look up, compare, insert and remove levels by position or chart type. Equality
 * and the hash take in both `levels` and `defaults`.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BlockVisitor;
import com.quarelia.DataTable2;
import com.quarelia.ChangeEvent2;
import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.FilterException;
import com.quarelia.DefaultSettings2;
import com.quarelia.Refreshable2;
import com.quarelia.NodeVisitor;
import com.quarelia.VisitableBase;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

@BeanType(value = "BarView2Options_multilevelBreakdown", displayName = "v3BarView2Options_multilevelBreakdown")
public class MultilevelBreakdownOptions extends VisitableBase<MultilevelBreakdownOptions> implements Refreshable2 {

	public static MultilevelBreakdownOptions create() {
		return new MultilevelBreakdownOptions();
	}

	public ArrayList<Breakdown> levels = new ArrayList<Breakdown>();
	public Breakdown defaults = null;

	/** A copy of these options (see {@link com.quarelia.bean.Bean#copy}). */
	@Override
	public MultilevelBreakdownOptions copy() {
		return (MultilevelBreakdownOptions) super.copy();
	}

	@Override
	public final boolean visitNode(DataTable2 cx, NodeVisitor v){
		// A plain visit puts no cap on the number of levels and asks for the safe path on error.
		return this.filterLevels(cx, v, Integer.MAX_VALUE, true);
	}
	/**
	 * Visits each level and removes those whose visit fails. It then drops levels from the end
	 * until at most `max` remain, so 5 surviving levels with max 3 lose the last two. It returns
	 * true whatever was removed.
	 */
	public boolean filterLevels(DataTable2 cx, NodeVisitor v, int max, boolean safeIfError) {
		
		for (Iterator<Breakdown> it = this.levels.iterator(); it.hasNext();) {
			Breakdown f = it.next();
			boolean ok = f.visit(cx, v, safeIfError, DefaultSettings2.strategies);
			if (!ok) it.remove();
		}
		
		while(this.levels.size() > max) {
			this.levels.remove(this.levels.size()-1);
		}
		
		return true;
	}
	
	@Override
	public void onNodeVisited(DataTable2 cx, NodeVisitor v) {
		for (Breakdown fieldSpec2 : levels) {
			fieldSpec2.onNodeVisited(cx, v);
		}
	}
	
	@Override
	public boolean applyChange(BlockVisitor bv) throws FilterException {
		boolean changed = false;
		for (Iterator<Breakdown> it = levels.iterator(); it.hasNext();) {
			Breakdown f = it.next();
			try {
				// A level whose change throws `FilterException` is removed and counts as a change.
				// The remaining levels are still processed.
				if (f.applyChange(bv)) changed = true;
			} catch (FilterException e) {
				it.remove();
				changed = true;
			}
		}
		return changed;
	}
	
	public void updateLevelsWithSet(DataTable2 cx, Set keepDisconnectedStrategies, NodeVisitor v) {
		for (Breakdown f : levels) {
			f.updateWithSet(cx, keepDisconnectedStrategies, v);
		}
	}

	@Override
	public boolean accepts(ChangeEvent2 event) {
		for (Breakdown fieldSpec2 : levels) {
			if (fieldSpec2.accepts(event)) return true;
		}
		return false;
	}

	public boolean hasOpenLevel() {
		for (int i = 0; i < levels.size(); i++) {
			if  (levels.get(i).getFirstLevelFlag()) return true;
		}
		return false;
	}

	/**
	 * Returns the first position where the two lists differ, or null when they match or `other` is
	 * null. When one list is exactly one shorter and the rest lines up after a skip, only the side
	 * holding the extra level is reported. For example, this [A,B,C] against other [A,C] differs
	 * at 1. Since this tail [C] equals other's tail [C], the result is (tier, 1, B, null).
	 */
	public AzaleaBreakdownLocation diffLevels(MultilevelBreakdownOptions other, int tier) {
		if (other==null) return null;
		int max = Math.max(this.levels.size(), other.levels.size());
		for (int i=0; i< max; i++) {
			Breakdown fieldSpec = (i < this.levels.size()) ? this.levels.get(i) : null ;
			Breakdown otherFieldSpec = (i < other.levels.size()) ? other.levels.get(i) : null ;
			if (!ValueUtils.equalObjects(fieldSpec, otherFieldSpec)) {
				//if levels in one are just missing this element and the rest are equal, report only the other side's level
				if ( ( (this.levels.size() == other.levels.size()-1) && (fieldSpec == null || this.levels.subList(i, this.levels.size()).equals(other.levels.subList(i+1, other.levels.size())) )))
					fieldSpec = null;
				if ( ( (other.levels.size() == this.levels.size()-1) && (otherFieldSpec == null || other.levels.subList(i, other.levels.size()).equals(this.levels.subList(i+1, this.levels.size())) ) ))
					otherFieldSpec = null;								
				return new AzaleaBreakdownLocation(tier, i, fieldSpec, otherFieldSpec);
			}
		}
		return null;
	}

	/**
	 * Only the first level of the given type is returned, with no second level in the location.
	 */
	public AzaleaBreakdownLocation findLevelByType(int tier, ChartType ft) {
		for (int j=0; j<levels.size(); j++) {
   		final Breakdown f = levels.get(j);
   		if (f.type == ft) {
   			return new AzaleaBreakdownLocation(tier, j, f, null);
   		}
		}
		return null;
	}

	/**
	 * An index at or past the end appends, and a negative index puts the level first. The method
	 * returns true in every case.
	 */
	public boolean insertLevel(Breakdown fs, int insertAt) {
		if (insertAt >= levels.size()) {
			levels.add(fs);
			return true;
		}
		if (insertAt < 0){
			levels.add(0, fs);
			return true;
		}
		levels.add(insertAt, fs);
		return true;
	}

	public boolean removeMeasuresLevels(AzaleaBreakdownLocation measureLocation) {
		boolean changed = false;
		int i = 0;
		// `i` counts positions in the list as it was before removal, so that `tierPosition` refers
		// to the original order. For [M, X, M] with `tierPosition` 2, the first M is removed and
		// the last is kept. With a null location, every measures level goes.
		for (Iterator<Breakdown> it = this.levels.iterator(); it.hasNext();i++) {
			Breakdown f = it.next();
			if (f.type == ChartType.MEASURES) {
				if (measureLocation == null || i != measureLocation.tierPosition) {
					changed = true;
					it.remove();
				}
				
			}
		}
		return changed;
	}

	
	
	public boolean isLevelsEmpty() {
		return this.levels.isEmpty();
	}

	/** Writes out the group's levels, beside the message of a level that could not be read (ColourByOptions). */
	public void reportFailure() {
		System.err.println(this.levels);
	}

	public boolean isEmptyOrMeasuresOnly() {
		// True when there are no levels, or when the single level is the measures level.
		return this.levels.isEmpty() || (this.levels.size()==1 && this.levels.get(0).type == ChartType.MEASURES);
	}

	
	public boolean hasLevels() {
		return !this.levels.isEmpty();
	}

	/** Whether this breakdown takes part in the view: it has levels. */
	public boolean isActive() {
		return hasLevels();
	}

	/** Whether there is no level to break down into. */
	public boolean isEmpty() {
		return !hasLevels();
	}

	public Breakdown getFirstLevel() {
		return this.levels.isEmpty() ? null : this.levels.get(0);
	}
	
	public Breakdown getLastLevel() {
		return this.levels.isEmpty() ? null : this.levels.get(this.levels.size()-1);
	}

	/** The level that splits the data into the view's series: the innermost level, or null with no levels. */
	public Breakdown getSplitOptions() {
		return getLastLevel();
	}

	/** The level that a single-level setting stands for (the legacy chart properties hold one): the first level. */
	public Breakdown getLevel() {
		return getFirstLevel();
	}

	public Breakdown getLevel(int i) {
		if (i >= 0 && i < this.levels.size())
			return this.levels.get(i);
		// `Integer.MAX_VALUE` means "the last level", and any other out-of-range index gives null.
		if (i==Integer.MAX_VALUE)
			return getLastLevel();
		return null;
	}

	public boolean anyLevelFlagged() {
		for (Breakdown fs : levels) {
			if (fs.hasFlag()) return true;
		}
		return false;
	}

	public boolean anyLevelEnabled() {
	   for (Breakdown fs : levels) {
			if (fs.isEnabled()) return true;
		}
		return false;
	}

	@Override
	public void refresh() {
		for (Breakdown fs : levels) {
			fs.refresh();
		}
		// `defaults` is refreshed after the levels, and only when it is set.
		if (defaults != null) defaults.refresh();
	}

	@Override
	@BeanGenerated
	public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
		MultilevelBreakdownOptions other = (MultilevelBreakdownOptions) obj;
		// The lists must also be of the same class, so equal contents held in different list types
		// do not count as equal.
		if (levels != other.levels && (levels == null || other.levels == null || levels.getClass() != other.levels.getClass()
				|| !BeanCompare.equalListsFiltered(levels, other.levels, filterForNested))) {
			return false;
		}
		if (defaults != other.defaults && (defaults == null || other.defaults == null
				|| !BeanCompare.equalFiltered(defaults, other.defaults, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean contentEquals(Bean obj) {
		MultilevelBreakdownOptions other = (MultilevelBreakdownOptions) obj;
		if (levels != other.levels && (levels == null || other.levels == null || levels.getClass() != other.levels.getClass()
				|| !BeanCompare.equalLists(levels, other.levels))) {
			return false;
		}
		if (defaults != other.defaults && (defaults == null || other.defaults == null || !defaults.contentEquals(other.defaults))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Combines the two hashes with 31. For example, a levels hash of 5 and null defaults give
		// (31+5)*31+0 = 1116.
		return (1 * 31 + (levels == null ? 0 : levels.hashCode())) * 31 + (defaults == null ? 0 : defaults.hashCode());
	}

}
