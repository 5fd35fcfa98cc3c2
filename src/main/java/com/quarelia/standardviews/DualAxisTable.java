package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.OrFilter2;

public class DualAxisTable extends LazyNamedValue {

	public DualAxisTable(CrossTabView source, int firstHierarchyIndex, int secondHierarchyIndex) {
		super(source, firstHierarchyIndex, secondHierarchyIndex);
	}

	@Override
	protected AbstractCachedBitSet createRenderer() {
		if (getSource() instanceof DifferenceRow) 
			return new OrFilter2(getRightFilter().getFilter(), getLeftFilter().getFilter());
		return new OrFilter2(getFirstFilter().getFilter(), getSecondFilter().getFilter());
	}

	@Override
	protected void load() {
		if (getSource().isReady()) {
			((DifferenceRow)getSource()).computeDifference(this);
			return;
		}
		((DifferenceRow)getAltSource()).computeDifference(this);
	}

	/** The header whose difference this cell shows: the column header, or else the row header. */
	public AbstractRowView getSource() {
		return getColumnHeader();
	}

	public AbstractRowView getAltSource() {
		return getRowHeader();
	}

	/** @return true if either of the two filters matches */
	public boolean matches(boolean selected) {
		if (getSource() instanceof DifferenceRow)
			return getRightFilter().matches(selected) || getLeftFilter().matches(selected);
		else
			return getFirstFilter().matches(selected) || getSecondFilter().matches(selected);
	}

}
