package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.OrFilter2;

public class DualAxisTable extends LazyNamedValue {

	/** The cell made last: the difference cell the cross tab shows now (CloseAction2 closes it on Esc). */
	private static DualAxisTable instance;

	public DualAxisTable(CrossTabView source, int firstHierarchyIndex, int secondHierarchyIndex) {
		super(source, firstHierarchyIndex, secondHierarchyIndex);
		instance = this;
	}

	/** The current difference cell: the one made last, or null while none has been made. */
	public static DualAxisTable getInstance() {
		return instance;
	}

	@Override
	protected AbstractCachedBitSet createRenderer() {
		if (getSource() instanceof DifferenceRow) 
			return new OrFilter2(getRight().getFilter(), getLeft().getFilter());
		return new OrFilter2(getAbove().getFilter(), getBelow().getFilter());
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
			return getRight().matches(selected) || getLeft().matches(selected);
		else
			return getAbove().matches(selected) || getBelow().matches(selected);
	}

}
