package com.quarelia.standardviews.common.azalea;

import com.quarelia.BeanVisitor;
import com.quarelia.DataTable2;
import com.quarelia.TypedBean;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

/**
 * Class to contain a View's ordering options: which parts to sort, and in
 * which direction.
 */
@TypeInfo(value = "BarView2Options_orderOptions", v3Name = "v3BarView2Options_orderOptions")
public class BarView2OrderOptions extends TypedBean<BarView2OrderOptions> {

	/**
	 * Whether to sort the split subsections in the bars according
	 * to the total size of the items described
	 */
	@Alias("orderBars")
	public boolean sortSplits = false;

	/**
	 * Whether to sort the stacks
	 */
	@Alias("orderStacks")
	public boolean sortStacks = false;

	/**
	 * Whether to sort the tiles according to the total size of the items in the
	 * tile
	 */
	@Alias("orderTiles")
	public boolean sortTiles = false;

	/**
	 * Sort in ascending order (as opposed to descending order)
	 */
	public boolean ascending = false;

	/**
	 * Sort Panes in the horizontal direction
	 */
	@Alias("orderPaneH")
	public boolean sortPaneH = false;

	/**
	 * Sort Panes in the vertical direction
	 */
	@Alias("orderPaneV")
	public boolean sortPaneV = false;

	@Alias("_sortPaneH")
	public AxisSortOptions _sortAxisPaneH;

	@Alias("_sortPaneV")
	public AxisSortOptions _sortAxisPaneV;

	public AlignmentOptions alignment = new AlignmentOptions();

	public BarView2OrderOptions() {
	}

	/**
	 * Clear both sort axes and set the pane sort flag for one direction
	 * 
	 * @param horizontal true to set the horizontal flag, false for the vertical one
	 * @param sortInAllSplits the value for the flag
	 */
	public void setSortPanes(boolean horizontal, boolean sortInAllSplits) {
		this._sortAxisPaneH = this._sortAxisPaneV = null;
		if (horizontal) {
			this.sortPaneH = sortInAllSplits;
		} else {
			this.sortPaneV = sortInAllSplits;
		}
	}

	/** Sorts the panes of the one direction (as {@link #setSortPanes}): the legacy chart property sets both. */
	public void applySort(boolean horizontal, boolean sortInAllSplits) {
		setSortPanes(horizontal, sortInAllSplits);
	}

	/**
	 * Clear both pane sort flags and set the AxisSortOptions for one direction
	 * 
	 * @param horizontal true to set the horizontal sort axis, false for the vertical one
	 * @param sortAx the sort axis to set
	 */
	public void setSortAxisPanes(boolean horizontal, AxisSortOptions sortAx) {
		sortPaneH = sortPaneV = false;
		if (horizontal)
			_sortAxisPaneH = sortAx;
		else
			_sortAxisPaneV = sortAx;
	}

	/**
	 * As {@link #setSortAxisPanes}, with the direction given the other way round: true sets the vertical sort axis,
	 * false the horizontal one.
	 */
	public void setSortAxis(boolean vertical, AxisSortOptions sortAx) {
		setSortAxisPanes(!vertical, sortAx);
	}

	public static BarView2OrderOptions create() {
		return new BarView2OrderOptions();
	}

	@Override
	public boolean visitNode(DataTable2 thisSet, BeanVisitor vis) {
		if (alignment == null)
			alignment = new AlignmentOptions();
		return true;
	}

	/** Clear the sort axes that no longer apply to the given paning settings */
	public void pruneSortAxes(PaningViewSettings pan) {
		if ((_sortAxisPaneV != null) && (!_sortAxisPaneV.appliesTo(pan.panedHorizontallyBreakdown)))
			_sortAxisPaneV = null;
		if ((_sortAxisPaneH != null) && (!_sortAxisPaneH.appliesTo(pan.panedVerticallyBreakdown)))
			_sortAxisPaneH = null;
	}

	public boolean isActive() {
		return isSorting();
	}

	/** Whether this OrderOptions sorts anything at all */
	public boolean isSorting() {
		return sortSplits || sortStacks || sortPaneH || sortPaneV || sortTiles;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BarView2OrderOptions other = (BarView2OrderOptions)obj;
		if (sortSplits != other.sortSplits)
			return false;
		if (sortStacks != other.sortStacks)
			return false;
		if (sortTiles != other.sortTiles)
			return false;
		if (ascending != other.ascending)
			return false;
		if (sortPaneH != other.sortPaneH)
			return false;
		if (sortPaneV != other.sortPaneV)
			return false;
		if (_sortAxisPaneH != other._sortAxisPaneH && (_sortAxisPaneH == null || other._sortAxisPaneH == null || !com.quarelia.bean.BeanUtils3.nestedEquals(_sortAxisPaneH, other._sortAxisPaneH, filterForNested)))
			return false;
		if (_sortAxisPaneV != other._sortAxisPaneV && (_sortAxisPaneV == null || other._sortAxisPaneV == null || !com.quarelia.bean.BeanUtils3.nestedEquals(_sortAxisPaneV, other._sortAxisPaneV, filterForNested)))
			return false;
		if (alignment != other.alignment && (alignment == null || other.alignment == null || !com.quarelia.bean.BeanUtils3.nestedEquals(alignment, other.alignment, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		BarView2OrderOptions other = (BarView2OrderOptions)obj;
		if (sortSplits != other.sortSplits)
			return false;
		if (sortStacks != other.sortStacks)
			return false;
		if (sortTiles != other.sortTiles)
			return false;
		if (ascending != other.ascending)
			return false;
		if (sortPaneH != other.sortPaneH)
			return false;
		if (sortPaneV != other.sortPaneV)
			return false;
		if (_sortAxisPaneH != other._sortAxisPaneH && (_sortAxisPaneH == null || other._sortAxisPaneH == null || !_sortAxisPaneH.isEqualTo(other._sortAxisPaneH)))
			return false;
		if (_sortAxisPaneV != other._sortAxisPaneV && (_sortAxisPaneV == null || other._sortAxisPaneV == null || !_sortAxisPaneV.isEqualTo(other._sortAxisPaneV)))
			return false;
		if (alignment != other.alignment && (alignment == null || other.alignment == null || !alignment.isEqualTo(other.alignment)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (sortSplits ? 1231 : 1237);
		result = prime * result + (sortStacks ? 1231 : 1237);
		result = prime * result + (sortTiles ? 1231 : 1237);
		result = prime * result + (ascending ? 1231 : 1237);
		result = prime * result + (sortPaneH ? 1231 : 1237);
		result = prime * result + (sortPaneV ? 1231 : 1237);
		result = prime * result + (_sortAxisPaneH == null ? 0 : _sortAxisPaneH.hashCode());
		result = prime * result + (_sortAxisPaneV == null ? 0 : _sortAxisPaneV.hashCode());
		result = prime * result + (alignment == null ? 0 : alignment.hashCode());
		return result;
	}
}
